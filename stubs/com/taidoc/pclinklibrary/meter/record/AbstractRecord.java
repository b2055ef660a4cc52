/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter.record;

import java.util.Date;

public abstract class AbstractRecord {
    protected Date measureTime;

    protected AbstractRecord() { }

    protected AbstractRecord(Date measureTime) { this.measureTime = measureTime; }

    public Date getMeasureTime() { return measureTime; }
}
