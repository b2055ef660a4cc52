/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** What a scan looks for: a MAC address, a part of the device name (case-insensitive) or a service UUID. */
public class VUBleScanFilter {
    private final String macAddress;
    private final String deviceName;
    private final ParcelUuid serviceUuid;

    public VUBleScanFilter(String macAddress, String deviceName, ParcelUuid serviceUuid) {
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.serviceUuid = serviceUuid;
    }

    private static List<VUBleScanFilter> byNames(String... names) {
        List<VUBleScanFilter> list = new ArrayList<>();
        for (String name : names) list.add(new VUBleScanFilter(null, name, null));
        return list;
    }

    public static List<VUBleScanFilter> generateRossmaxBloodPressureX5ScanFilterList() { return byNames("ROSSMAX", "RM_BPM"); }

    public static List<VUBleScanFilter> generateRossmaxBloodGlucoseHT100ScanFilterList() { return byNames("TBMT"); }

    public static List<VUBleScanFilter> generateRossmaxThermometerHC700ScanFilterList() { return byNames("RM_FH"); }

    public static List<VUBleScanFilter> generateRossmaxPulseOximeterSB210ScanFilterList() { return byNames("RM_SPO2"); }

    public static List<VUBleScanFilter> generateRossmaxWeightScaleLS212BScanFilterList() { return byNames("LS212-B"); }

    public String getMacAddress() { return macAddress; }

    public String getDeviceName() { return deviceName; }

    public ParcelUuid getServiceUuid() { return serviceUuid; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VUBleScanFilter)) return false;
        VUBleScanFilter that = (VUBleScanFilter) o;
        return Objects.equals(macAddress, that.macAddress) && Objects.equals(deviceName, that.deviceName)
                && Objects.equals(serviceUuid, that.serviceUuid);
    }

    @Override
    public int hashCode() { return Objects.hash(macAddress, deviceName, serviceUuid); }
}
