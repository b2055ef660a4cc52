/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.measurement;

public class WeightMeasurement {
    private int heartRate;
    private double weight;
    private Double resist;
    private long date;

    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }

    public void setWeight(double weight) { this.weight = weight; }

    public void setResist(Double resist) { this.resist = resist; }

    public void setDate(long date) { this.date = date; }

    public double getWeight() { return weight; }

    public long getDate() { return date; }
}
