/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter.record;

import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum;

import java.util.Date;

public class WeightScaleRecord extends AbstractRecord {
    private int code;
    private double weight;
    private double bmi;
    private int bmr;
    private double bf;
    private double muscleRatio;
    private double bw;
    private double offFat;

    public int getCode() { return code; }

    public double getWeight() { return weight; }

    public double getBmi() { return bmi; }

    public int getBmr() { return bmr; }

    public double getBf() { return bf; }

    public double getMuscleRatio() { return muscleRatio; }

    public double getBw() { return bw; }

    public double getOffFat() { return offFat; }
}
