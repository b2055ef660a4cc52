/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht.model.device_data;

import com.lormetro.vuioht.model.unit.VU_WEIGHT_UNIT;

import java.util.Date;

public class VUWeight extends AbsDeviceData {
    private double weight;    // kg
    private double bmi;
    private double basalMetabolism;
    private double bodyFat;
    private double bodyWater;
    private double boneDensity;
    private double muscleMass;
    private double proteinContent;
    private int visceralFat;
    private int heartRate;
    private Object biaResult;

    public double getWeight() { return weight; }

    public double getWeight(VU_WEIGHT_UNIT unit) { return unit == VU_WEIGHT_UNIT.lb ? weight * 2.20462 : weight; }

    public void setWeight(double weight) { this.weight = weight; }

    public double getBmi() { return bmi; }

    public void setBMI(double bmi) { this.bmi = bmi; }

    public double getBasalMetabolism() { return basalMetabolism; }

    public void setBasalMetabolism(double basalMetabolism) { this.basalMetabolism = basalMetabolism; }

    public double getBodyFat() { return bodyFat; }

    public void setBodyFat(double bodyFat) { this.bodyFat = bodyFat; }

    public double getBodyWater() { return bodyWater; }

    public void setBodyWater(double bodyWater) { this.bodyWater = bodyWater; }

    public void setBoneDensity(double boneDensity) { this.boneDensity = boneDensity; }

    public double getMuscleMass() { return muscleMass; }

    public void setMuscleMass(double muscleMass) { this.muscleMass = muscleMass; }

    public void setProteinContent(double proteinContent) { this.proteinContent = proteinContent; }

    public int getVisceralFat() { return visceralFat; }

    public void setVisceralFat(int visceralFat) { this.visceralFat = visceralFat; }

    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }

    public void setBiaResult(Object biaResult) { this.biaResult = biaResult; }

    @Override
    public void setDate(Date date) { super.setDate(date); }
}
