/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht;

import android.content.Context;

import com.lormetro.vuioht.model.license.LicenseDto;

import java.io.FileNotFoundException;

/**
 * The SDK's licence check. It stays in force: this build ships no licence file and no key, so validation always
 * refuses and there is never a licence.
 */
public class VUSerialValidator {
    public VUSerialValidator(Context context) throws FileNotFoundException {
        throw new FileNotFoundException("VUIoHT.plist");
    }

    public static LicenseDto getLicenseDto() { return null; }
}
