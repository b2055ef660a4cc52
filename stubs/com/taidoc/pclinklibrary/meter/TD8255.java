/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter;

import com.taidoc.pclinklibrary.meter.record.SpO2Record;

/** FORA O2 pulse oximeter: hands its newest reading. */
public class TD8255 extends AbstractMeter {
    public TD8255(String serialNumber) { super(serialNumber); }

    public SpO2Record checkNewReading() {
        return records.isEmpty() ? null : (SpO2Record) records.get(records.size() - 1);
    }
}
