/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.ble;

import com.lormetro.vuioht.VUBleDevice;

/**
 * One GATT session to a meter. No meter answers here, so a connect stays pending until VUBleManager's own timeout
 * ends it; disconnect and release drop the device.
 */
public class DeviceSession {
    private VUBleDevice device;

    public void connect(VUBleDevice device, int timeout) {
        this.device = device;
        device.setConnectionState(VUBleDevice.STATE_CONNECTING);
    }

    public VUBleDevice getDevice() { return device; }

    public void disconnect() {
        if (device != null) device.setConnectionState(VUBleDevice.STATE_DISCONNECTED);
    }

    public void close() { disconnect(); }

    public void release() {
        disconnect();
        device = null;
    }
}
