/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.ble.advertisement;

import android.bluetooth.BluetoothDevice;

import com.lormetro.vuioht.model.device_data.AbsDeviceData;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;

/** Reads a reading that a meter broadcasts in its advertisement. */
public abstract class AdvertisementParser {
    public interface ParserListener {
        void onReceiveBleAdvertisement(String macAddress, AbsDeviceData deviceData);
    }

    protected ParserListener listener;

    public void setParserListener(ParserListener listener) { this.listener = listener; }

    public abstract void parse(BluetoothDevice device, ScanRecord scanRecord);
}
