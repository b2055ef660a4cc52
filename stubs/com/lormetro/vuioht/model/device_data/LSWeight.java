/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.model.device_data;

/** A weight from an LS212-B scale, with the impedance used for body composition. */
public class LSWeight extends AbsDeviceData {
    private double weight;
    private double resist;
    private int heartRate;

    public double getWeight() { return weight; }

    public double getResist() { return resist; }

    public int getHeartRate() { return heartRate; }
}
