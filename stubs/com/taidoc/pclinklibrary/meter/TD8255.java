/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter;

import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum;
import com.taidoc.pclinklibrary.meter.record.AbstractRecord;
import com.taidoc.pclinklibrary.meter.record.SpO2Record;

import java.util.List;

/** FORA O2 pulse oximeter: hands over its readings one by one, oldest first; once they run out it stops answering. */
public class TD8255 extends AbstractMeter {
    public TD8255(String serialNumber) { super(serialNumber); }

    public SpO2Record checkNewReading() {
        List<AbstractRecord> readings = records.get(PCLinkLibraryEnum.User.CurrentUser);
        if (readings == null || readings.isEmpty()) throw new IllegalStateException("no new reading: the meter stopped answering");
        return (SpO2Record) readings.remove(0);
    }
}
