/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.model.license;

import java.util.ArrayList;

public class DeviceTypeDto {
    private ArrayList<String> bloodPressure;
    private ArrayList<String> bloodGlucose;
    private ArrayList<String> pulseOximetry;
    private ArrayList<String> thermometer;
    private ArrayList<String> weight;

    public ArrayList<String> getBloodPressure() { return bloodPressure; }

    public ArrayList<String> getBloodGlucose() { return bloodGlucose; }

    public ArrayList<String> getPulseOximetry() { return pulseOximetry; }

    public ArrayList<String> getThermometer() { return thermometer; }

    public ArrayList<String> getWeight() { return weight; }
}
