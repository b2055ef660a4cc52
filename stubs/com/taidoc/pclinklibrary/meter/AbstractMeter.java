/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter;

import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum;
import com.taidoc.pclinklibrary.meter.record.AbstractRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A meter on the other end of a connection: its serial number and its stored records per user. */
public abstract class AbstractMeter {
    public static class SerialNumberRecord {
        private final String serialNumber;

        public SerialNumberRecord(String serialNumber) { this.serialNumber = serialNumber; }

        public String getSerialNumber() { return serialNumber; }
    }

    public static class StorageNumberRecord {
        private final int storageNumber;

        public StorageNumberRecord(int storageNumber) { this.storageNumber = storageNumber; }

        public int getStorageNumber() { return storageNumber; }
    }

    protected final String serialNumber;
    protected final List<AbstractRecord> records = new ArrayList<>();
    protected Date systemClock;

    protected AbstractMeter(String serialNumber) { this.serialNumber = serialNumber; }

    public void setSystemClock(Date date) { systemClock = date; }

    public SerialNumberRecord getSerialNumberRecord() { return new SerialNumberRecord(serialNumber); }

    public void turnOffMeterOrBluetooth(int mode) { }

    public StorageNumberRecord getStorageNumberAndNewestIndex(PCLinkLibraryEnum.User user) {
        return new StorageNumberRecord(getAllStorageDataRecord(user).size());
    }

    public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
        List<AbstractRecord> list = getAllStorageDataRecord(user);
        return index < list.size() ? list.get(index) : null;
    }

    public List<AbstractRecord> getAllStorageDataRecord(PCLinkLibraryEnum.User user) {
        return new ArrayList<>(records);
    }
}
