/*
 * Stand-in for a class of the VUIoHT SDK 1.7.7.146 (com.lormetro.vuioht; Rossmax meters), which is not served by
 * Maven Central. Only the members the app and the SDK's VUBleManager/VUSupportModel (in src/main/java) call.
 * Not the device SDK: a plain stand-in that lets the project's code run.
 */
package com.lormetro.vuioht;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetro.vuioht.ble.function.DateTimeFunction;
import com.lormetro.vuioht.ble.function.DeviceFunction;
import com.lormetro.vuioht.ble.function.PpgFunction;
import com.lormetro.vuioht.ble.function.RecordFunction;
import com.lormetro.vuioht.model.device_data.VUBloodPressure;
import com.lormetro.vuioht.model.device_data.VUTemperature;
import com.lormetro.vuioht.model.device_data.VUWeight;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** A meter seen by a scan: its address, name, functions, state and the last readings it handed over. */
public class VUBleDevice implements Parcelable {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public enum VUGetRecordCommand { ALL_RECORD, USER1_RECORD, USER2_RECORD }

    public enum VUGetRecordStatus { ALL_RECORD }

    private String name;
    private String customName;
    private String macAddress;
    private String deviceId;
    private String id;
    private int rssi;
    private List<BLEFunctionType> functionTypeList;
    private ArrayList<BLEFunctionType> connectFunctionTypeList;
    private BLEAdvertisementType bleAdvertisementType = BLEAdvertisementType.DEFAULT;
    private boolean syncDatetimeAfterConnected = true;
    private int connectionState = STATE_DISCONNECTED;
    private long lastConnectedTime;
    private long lastSyncTime;
    private long readyTime;
    private long addTime;
    private DeviceInfo deviceInfo;
    private transient ArrayList<DeviceFunction> sessions;
    private VUWeight weightData;
    private VUTemperature temperatureData;
    private VUBloodPressure bloodPressureData;

    public VUBleDevice() { }

    protected VUBleDevice(Parcel in) {
        name = in.readString();
        customName = in.readString();
        macAddress = in.readString();
        deviceId = in.readString();
        id = in.readString();
        rssi = in.readInt();
        connectionState = in.readInt();
        lastConnectedTime = in.readLong();
        lastSyncTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(customName);
        dest.writeString(macAddress);
        dest.writeString(deviceId);
        dest.writeString(id);
        dest.writeInt(rssi);
        dest.writeInt(connectionState);
        dest.writeLong(lastConnectedTime);
        dest.writeLong(lastSyncTime);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<VUBleDevice> CREATOR = new Creator<VUBleDevice>() {
        @Override
        public VUBleDevice createFromParcel(Parcel in) { return new VUBleDevice(in); }

        @Override
        public VUBleDevice[] newArray(int size) { return new VUBleDevice[size]; }
    };

    private <T extends DeviceFunction> T findFunction(Class<T> type) {
        if (sessions == null || connectionState != STATE_CONNECTED) return null;
        for (DeviceFunction function : sessions) {
            if (type.isInstance(function)) return type.cast(function);
        }
        return null;
    }

    /** Sends the date and time to the meter; false when the meter is not connected or has no clock. */
    public boolean setDateTime(Date date) {
        DateTimeFunction function = findFunction(DateTimeFunction.class);
        return function != null && function.setDateTime(date);
    }

    /** Asks the meter for its stored records; false when it is not connected or keeps none. */
    public boolean getRecord(VUGetRecordCommand command) {
        return getRecord(command, 0, VUGetRecordStatus.ALL_RECORD, null);
    }

    public boolean getRecord(VUGetRecordCommand command, int index, VUGetRecordStatus status, Map<String, Instant> lastSyncTime) {
        RecordFunction function = findFunction(RecordFunction.class);
        return function != null && function.requestRecords(command, index, lastSyncTime);
    }

    public boolean getPulseOximetryPPGData(int mode, int durationMillis) {
        PpgFunction function = findFunction(PpgFunction.class);
        return function != null && function.requestPpg(mode, durationMillis);
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getCustomName() { return customName; }

    public String getMacAddress() { return macAddress; }

    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getId() { return id; }

    public void setRssi(int rssi) { this.rssi = rssi; }

    public List<BLEFunctionType> getFunctionTypeList() { return functionTypeList; }

    public void setFunctionTypeList(List<BLEFunctionType> functionTypeList) { this.functionTypeList = functionTypeList; }

    public ArrayList<BLEFunctionType> getConnectFunctionTypeList() { return connectFunctionTypeList; }

    public void setConnectFunctionTypeList(ArrayList<BLEFunctionType> list) { this.connectFunctionTypeList = list; }

    public void setBleAdvertisementType(BLEAdvertisementType type) { this.bleAdvertisementType = type; }

    public boolean isSyncDatetimeAfterConnected() { return syncDatetimeAfterConnected; }

    public void setSessions(ArrayList<DeviceFunction> sessions) { this.sessions = sessions; }

    public DeviceInfo getDeviceInfo() { return deviceInfo; }

    public void setDeviceInfo(DeviceInfo deviceInfo) { this.deviceInfo = deviceInfo; }

    public int getConnectionState() { return connectionState; }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
        if (connectionState == STATE_CONNECTED) lastConnectedTime = System.currentTimeMillis();
    }

    public long getLastConnectedTime() { return lastConnectedTime; }

    public long getLastSyncTime() { return lastSyncTime; }

    public void setReadyTime(long readyTime) { this.readyTime = readyTime; }

    public void setAddTime(long addTime) { this.addTime = addTime; }

    public VUWeight getWeightData() { return weightData; }

    public VUTemperature getTemperatureData() { return temperatureData; }

    public VUBloodPressure getBloodPressureData() { return bloodPressureData; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VUBleDevice)) return false;
        return Objects.equals(macAddress, ((VUBleDevice) o).macAddress);
    }

    @Override
    public int hashCode() { return Objects.hashCode(macAddress); }
}
