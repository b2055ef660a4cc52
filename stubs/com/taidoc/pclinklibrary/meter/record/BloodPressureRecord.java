/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter.record;

import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum;

import java.util.Date;

public class BloodPressureRecord extends AbstractRecord {
    private int systolicValue;
    private int diastolicValue;
    private int pulseValue;

    public BloodPressureRecord() { }

    /** A reading as the meter stores it. */
    public BloodPressureRecord(Date measureTime, int systolicValue, int diastolicValue, int pulseValue) {
        super(measureTime);
        this.systolicValue = systolicValue;
        this.diastolicValue = diastolicValue;
        this.pulseValue = pulseValue;
    }

    public int getSystolicValue() { return systolicValue; }

    public int getDiastolicValue() { return diastolicValue; }

    public int getPulseValue() { return pulseValue; }
}
