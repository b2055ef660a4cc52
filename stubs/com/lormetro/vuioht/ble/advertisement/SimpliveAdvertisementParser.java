/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.ble.advertisement;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;

/** Simplive meters: no reading format is known here, so nothing is reported. */
public class SimpliveAdvertisementParser extends AdvertisementParser {
    private static final SimpliveAdvertisementParser INSTANCE = new SimpliveAdvertisementParser();

    public static SimpliveAdvertisementParser getInstance() { return INSTANCE; }

    @Override
    public void parse(BluetoothDevice device, ScanRecord scanRecord) { }
}
