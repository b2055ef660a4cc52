/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.utility;

import android.bluetooth.BluetoothAdapter;

import com.google.gson.Gson;

public class Utility {
    public static final Gson GSON = new Gson();

    public static boolean isValidateMacAddress(String macAddress) {
        return macAddress != null && BluetoothAdapter.checkBluetoothAddress(macAddress);
    }

    public static String byte2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
