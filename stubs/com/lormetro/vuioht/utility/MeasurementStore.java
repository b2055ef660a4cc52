/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.utility;

import com.lormetro.vuioht.measurement.WeightMeasurement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the weights received per MAC address for this process. */
public class MeasurementStore {
    private static final Map<String, List<WeightMeasurement>> store = new HashMap<>();

    public static synchronized void save(String macAddress, WeightMeasurement measurement) {
        List<WeightMeasurement> list = store.get(macAddress);
        if (list == null) {
            list = new ArrayList<>();
            store.put(macAddress, list);
        }
        list.add(measurement);
    }
}
