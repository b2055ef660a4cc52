/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter.record;

import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum;

import java.util.Date;

public class SpO2Record extends AbstractRecord {
    private int spO2;
    private int pulse;

    public SpO2Record() { }

    /** A reading as the meter hands it over. */
    public SpO2Record(Date measureTime, int spO2, int pulse) {
        super(measureTime);
        this.spO2 = spO2;
        this.pulse = pulse;
    }

    public int getSpO2() { return spO2; }

    public int getPulse() { return pulse; }
}
