/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter.record;

import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum;

import java.util.Date;

public class BloodGlucoseRecord extends AbstractRecord {
    private int glucoseValue;
    private PCLinkLibraryEnum.BloodGlucoseType type = PCLinkLibraryEnum.BloodGlucoseType.GENERAL;
    public int mSubArgValue = 0xFFFF;
    public PCLinkLibraryEnum.BloodGlucoseType mSubArgType2;
    public double mSubArg2Value;

    public int getGlucoseValue() { return glucoseValue; }

    public PCLinkLibraryEnum.BloodGlucoseType getType() { return type; }
}
