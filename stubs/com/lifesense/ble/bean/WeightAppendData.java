/*
 * Stand-in for a class of the Lifesense body-composition libraries (com.lifesense), which are not served by Maven
 * Central. Only the members the VUIoHT SDK's VUBleManager calls. Not the library: a plain stand-in that lets the
 * project's code run; it computes no body composition (no result), so only weight, BMI and basal metabolism are set.
 */
package com.lifesense.ble.bean;

public class WeightAppendData {
    private double bodyFatRatio;
    private double bodyWaterRatio;
    private double boneDensity;
    private double muscleMass;
    private double proteinContent;

    public double getBodyFatRatio() { return bodyFatRatio; }

    public double getBodyWaterRatio() { return bodyWaterRatio; }

    public double getBoneDensity() { return boneDensity; }

    public double getMuscleMass() { return muscleMass; }

    public double getProteinContent() { return proteinContent; }
}
