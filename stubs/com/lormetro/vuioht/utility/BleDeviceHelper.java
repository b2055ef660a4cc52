/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.utility;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.lormetro.vuioht.BLEFunctionType;
import com.lormetro.vuioht.DeviceInfo;
import com.lormetro.vuioht.VUBleDevice;

import java.util.List;

public class BleDeviceHelper {
    /** Meters that change their address must be found by a scan before each connect. */
    public static boolean needsBleScan(VUBleDevice device) {
        List<BLEFunctionType> types = device.getFunctionTypeList();
        return types != null && types.contains(BLEFunctionType.FDK_SERVICE);
    }

    public static boolean isMacConnected(BluetoothAdapter adapter, String macAddress) {
        Context context = AppContextHolder.get();
        if (adapter == null || context == null || macAddress == null) return false;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) return false;
        for (BluetoothDevice d : manager.getConnectedDevices(BluetoothProfile.GATT)) {
            if (macAddress.equalsIgnoreCase(d.getAddress())) return true;
        }
        return false;
    }

    public static boolean isIntermediateCuffDevice(VUBleDevice device) {
        List<BLEFunctionType> types = device.getFunctionTypeList();
        return types != null && types.contains(BLEFunctionType.ROSSMAX_BLOOD_PRESSURE);
    }

    /** Meters without a device-information service get an empty DeviceInfo. */
    public static boolean needsDeviceInfo(VUBleDevice device) { return device.getDeviceInfo() == null; }

    public static DeviceInfo createDeviceInfo() { return new DeviceInfo(); }
}
