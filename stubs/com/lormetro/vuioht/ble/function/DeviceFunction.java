/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.ble.function;

import com.lormetro.vuioht.VUBleManager;
import com.lormetro.vuioht.ble.DeviceSession;

import java.util.Objects;

/** One service of a meter, reached through the device's session. Two functions of one kind for one MAC are equal. */
public class DeviceFunction {
    protected final String macAddress;
    protected boolean syncDatetime;
    protected VUBleManager.OnBleDataReceivedListener dataListener;
    protected DeviceSession deviceSession;

    public DeviceFunction(String macAddress) { this.macAddress = macAddress; }

    public void setSyncDatetime(boolean syncDatetime) { this.syncDatetime = syncDatetime; }

    public void setDataListener(VUBleManager.OnBleDataReceivedListener dataListener) { this.dataListener = dataListener; }

    public void setDeviceSession(DeviceSession deviceSession) { this.deviceSession = deviceSession; }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && Objects.equals(macAddress, ((DeviceFunction) o).macAddress);
    }

    @Override
    public int hashCode() { return Objects.hash(getClass().getName(), macAddress); }
}
