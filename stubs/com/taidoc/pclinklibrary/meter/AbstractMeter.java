/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls, and a meter's own side (switchOn, addRecord) that a test plays.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.taidoc.pclinklibrary.meter;

import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum;
import com.taidoc.pclinklibrary.meter.record.AbstractRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A meter: its serial number, clock and stored records per user; switched on, it is in reach at its address. */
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

    private static final Map<String, AbstractMeter> IN_REACH = new ConcurrentHashMap<>();

    /** The switched-on meter at this address, or null. */
    public static AbstractMeter inReach(String address) { return address == null ? null : IN_REACH.get(address); }

    protected final String serialNumber;
    protected final Map<PCLinkLibraryEnum.User, List<AbstractRecord>> records = new EnumMap<>(PCLinkLibraryEnum.User.class);
    protected Date systemClock;

    protected AbstractMeter(String serialNumber) { this.serialNumber = serialNumber; }

    /** The meter is switched on and advertises at this address. */
    public AbstractMeter switchOn(String address) {
        IN_REACH.put(address, this);
        return this;
    }

    /** Stores a record in the memory of one user. */
    public AbstractMeter addRecord(PCLinkLibraryEnum.User user, AbstractRecord record) {
        records.computeIfAbsent(user, u -> new ArrayList<>()).add(record);
        return this;
    }

    public Date getSystemClock() { return systemClock; }

    public void setSystemClock(Date date) { systemClock = date; }

    public SerialNumberRecord getSerialNumberRecord() { return new SerialNumberRecord(serialNumber); }

    /** The meter switches itself off: it is out of reach until switched on again. */
    public void turnOffMeterOrBluetooth(int mode) { IN_REACH.values().remove(this); }

    public StorageNumberRecord getStorageNumberAndNewestIndex(PCLinkLibraryEnum.User user) {
        return new StorageNumberRecord(getAllStorageDataRecord(user).size());
    }

    public AbstractRecord getStorageDataRecord(int index, PCLinkLibraryEnum.User user) {
        List<AbstractRecord> list = getAllStorageDataRecord(user);
        return index < list.size() ? list.get(index) : null;
    }

    /** The records of one user's memory; the current user reads every user's records. */
    public List<AbstractRecord> getAllStorageDataRecord(PCLinkLibraryEnum.User user) {
        List<AbstractRecord> all = new ArrayList<>();
        if (user == PCLinkLibraryEnum.User.CurrentUser) records.values().forEach(all::addAll);
        else all.addAll(records.getOrDefault(user, List.of()));
        return all;
    }
}
