/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.model.device_data;

import com.lormetro.vuioht.model.unit.VU_GLUCOSE_UNIT;

public class VUGlucose extends AbsDeviceData {
    private double glucose;    // mg/dL
    private VUGlucoseMeal meal = VUGlucoseMeal.NONE;

    public double getGlucose(VU_GLUCOSE_UNIT unit) { return unit == VU_GLUCOSE_UNIT.mmol_l ? glucose / 18.0 : glucose; }

    public VUGlucoseMeal getMeal() { return meal; }
}
