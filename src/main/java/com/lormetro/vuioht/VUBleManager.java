/*
 * Manages Bluetooth LE blood pressure, glucose, oximetry, temperature and weight devices as one
 * singleton: it scans, connects through one DeviceSession per MAC address and sends decoded
 * readings to app listeners. After init passes the license checks and registers its receivers,
 * startScan feeds DeviceScanCallback. That callback parses advertisements of observed devices and
 * reports filtered results to the VUScanCallback. connect and autoconnect build a device's
 * DeviceFunction list, attach dataListener and a new session, and either connect at once or first
 * run a per-device scan with a timeout. GATT broadcasts then maintain connectedDevices, trigger
 * reconnects for autoConnectDevices and fire the ready and disconnect callbacks. Readings come
 * back through dataListener, are resolved by MAC, have BMI, metabolism and body composition added
 * for weights when user info is set, and observed devices persist as JSON in SharedPreferences.
 */
package com.lormetro.vuioht;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lifesense.algorithm.bia.biaTool;
import com.lifesense.ble.LsBleManager;
import com.lifesense.ble.bean.WeightAppendData;
import com.lifesense.ble.bean.constant.SexType;
import com.lifesense.formula.LSBodyCompositionData;
import com.lifesense.formula.LSFormulaType;
import com.lifesense.formula.LSFormulaUser;
import com.lifesense.formula.LSWeightCalcuate;
import com.lifesense.formula.LSWeightCalcuateData;
import com.lormetro.vuioht.ble.DeviceSession;
import com.lormetro.vuioht.ble.advertisement.AdvertisementParser;
import com.lormetro.vuioht.ble.advertisement.SimpliveAdvertisementParser;
import com.lormetro.vuioht.ble.function.AlarmFunction;
import com.lormetro.vuioht.ble.function.BloodPressureFunction;
import com.lormetro.vuioht.ble.function.CuffFunction;
import com.lormetro.vuioht.ble.function.DateTimeFunction;
import com.lormetro.vuioht.ble.function.DefaultFunction;
import com.lormetro.vuioht.ble.function.DeviceFunction;
import com.lormetro.vuioht.ble.function.DeviceInfoFunction;
import com.lormetro.vuioht.ble.function.ExtendedFunction;
import com.lormetro.vuioht.ble.function.GlucoseFunction;
import com.lormetro.vuioht.ble.function.IntermediateCuffFunction;
import com.lormetro.vuioht.ble.function.MeasurementCountFunction;
import com.lormetro.vuioht.ble.function.PpgFunction;
import com.lormetro.vuioht.ble.function.PulseOximetryFunction;
import com.lormetro.vuioht.ble.function.RawDataFunction;
import com.lormetro.vuioht.ble.function.RecordFunction;
import com.lormetro.vuioht.ble.function.TemperatureFunction;
import com.lormetro.vuioht.ble.function.ThermometerFunction;
import com.lormetro.vuioht.ble.function.WeightFunction;
import com.lormetro.vuioht.measurement.WeightMeasurement;
import com.lormetro.vuioht.model.device_data.AbsDeviceData;
import com.lormetro.vuioht.model.device_data.LSWeight;
import com.lormetro.vuioht.model.device_data.VUBloodPressure;
import com.lormetro.vuioht.model.device_data.VUBloodPressureExt;
import com.lormetro.vuioht.model.device_data.VUBloodPressureIntermediateCuff;
import com.lormetro.vuioht.model.device_data.VUDeviceInfo;
import com.lormetro.vuioht.model.device_data.VUGlucose;
import com.lormetro.vuioht.model.device_data.VUPulseOximetry;
import com.lormetro.vuioht.model.device_data.VUTemperature;
import com.lormetro.vuioht.model.device_data.VUWeight;
import com.lormetro.vuioht.model.device_data.VUWeight_V2;
import com.lormetro.vuioht.model.license.HardwareDto;
import com.lormetro.vuioht.model.license.LicenseDto;
import com.lormetro.vuioht.utility.AppContextHolder;
import com.lormetro.vuioht.utility.BleDeviceHelper;
import com.lormetro.vuioht.utility.MeasurementStore;
import com.lormetro.vuioht.utility.Utility;

import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Implements ParserListener so advertisement parsers can hand decoded readings back through
 * onReceiveBleAdvertisement. Get it with getInstance and call init before anything else, because
 * the session map, the device lists, the handlers and the scan callback are created only there.
 */
public class VUBleManager implements AdvertisementParser.ParserListener {
    /**
     * Results of onRequestPermissionsResult; ALWAYS_DENIED is returned when a denied request
     * should show no rationale.
     */
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = 1;
    public static final int PERMISSION_ALWAYS_DENIED = 2;

    /**
     * Status codes passed to VUOnSDKInitFinishListener: ERROR_BLE_ERROR when no Bluetooth manager
     * or adapter can be obtained, ERROR for license and expiry failures.
     */
    public static final int SDK_INIT_SUCCESS = 0;
    public static final int SDK_INIT_ERROR_BLE_ERROR = 1;
    public static final int SDK_INIT_ERROR = 2;

    /**
     * Passed to VUScanCallback.onScanFailed by startScan when checkBlePermission fails. It is
     * negative so it stays apart from the positive error codes the platform scanner sends through
     * the same method.
     */
    public static final int SCAN_FAILED_NO_PERMISSION = -1;

    static {
        // Loads the native library behind getIv and getKey when the class is first initialized; if
        // it cannot be found the class fails to initialize.
        System.loadLibrary("viwave-key");
    }

    public static native byte[] getIv();

    public static native byte[] getKey();

    /**
     * App listener for readings and GATT errors. Every dispatch path returns early when it is
     * null, so readings that arrive without a listener are dropped, not queued.
     */
    private VUOnMeasurementReceiveListener measurementListener;
    /**
     * Keyed by MAC. recordConnectTime fills it for the one throttled model name, and
     * throttleLs212Connect reads it to space out the next connect.
     */
    private final HashMap<String, Long> lastConnectTimeMillis = new HashMap<>();
    /**
     * Per-device scan callbacks started by startRandomMacScan, kept by MAC so disconnect, close
     * and the timeout can stop the right scan.
     */
    private final HashMap<String, RandomMacScanCallback> randomMacScanCallbacks = new HashMap<>();
    /**
     * Pending timeout runnables for those scans. One is removed and cancelled when its device is
     * found and cancelled by disconnect; close drops all of them from randomMacHandler.
     */
    private final HashMap<String, RandomMacScanTimeout> randomMacTimeouts = new HashMap<>();

    /**
     * Connection events. Ready follows ACTION_DEVICE_READY for a supported model, and retry comes
     * before each automatic reconnect. Disconnected carries the GATT status, or 0 after a
     * device-scan timeout, adapter off or a disconnect during a device scan. Unsupported is sent
     * when VUSupportModel rejects the device.
     */
    public interface VUOnConnectionStateChangeListener {
        void onConnectionReady(VUBleDevice device);
        void onConnectionRetry(VUBleDevice device, int status);

        void onDisconnected(VUBleDevice device, int status);
        @Deprecated
        void onTimeoutExpired(VUBleDevice device);
        void onUnsupportedModel(VUBleDevice device);
    }

    /**
     * Internal sink handed to every DeviceFunction. Calls carry only a MAC address, which
     * dataListener resolves against connectedDevices before anything reaches the app.
     */
    public interface OnBleDataReceivedListener {
        void onBloodPressureRawDataReceive(String bleAddress, int sysData, int diaData, int pulseData);

        void onDataReceived(String bleAddress, AbsDeviceData deviceData);

        void onErrorReceived(String bleAddress, Class<? extends AbsDeviceData> dataClass, VUError error);

        void onProgressUpdate(String bleAddress, int totalRecord, int recordCount);

        void onPulseOximetryPPGDataReceive(String bleAddress, ArrayList<Double> data);

        void onReceiveMeasurementCount(String bleAddress, int measurementCount);

        void onRecordDataReceived(String bleAddress, List<? extends AbsDeviceData> records, Class dataClass);

        void onSetDateTimeFinish(String bleAddress, boolean success);
    }

    /**
     * App-facing callbacks. Each value-and-error method receives either a value with a null error
     * or a null value with an error, never both.
     */
    public interface VUOnMeasurementReceiveListener {
        void onBloodPressureReceive(VUBleDevice device, VUBloodPressure bloodPressure, VUError error);

        void onBloodPressureIntermediateCuffReceive(VUBleDevice device, int pressureCuff);

        void onBloodPressureRawDataReceive(VUBleDevice device, int sysData, int diaData, int pulseData);

        void onCharacteristicReadError(VUBleDevice device, BluetoothGattCharacteristic characteristic, int status);

        void onCharacteristicWriteError(VUBleDevice device, BluetoothGattCharacteristic characteristic, int status);

        void onDescriptorReadError(VUBleDevice device, BluetoothGattDescriptor descriptor, int status);

        void onDescriptorWriteError(VUBleDevice device, BluetoothGattDescriptor descriptor, int status);

        void onGlucoseReceive(VUBleDevice device, VUGlucose glucose, VUError error);

        void onHistoryDataReceive(VUBleDevice device, List<? extends AbsDeviceData> entities, Class entityClass);

        void onProgressUpdate(VUBleDevice device, int totalRecord, int recordCount);

        void onPulseOximetryReceive(VUBleDevice device, VUPulseOximetry pulseOximetry, VUError error);

        void onPulseOximetryPPGDataReceive(VUBleDevice device, ArrayList<Double> data, VUError error);

        void onReceiveMeasurementCount(VUBleDevice device, int measurementCount);

        void onServiceDiscoverError(VUBleDevice device, int status);

        void onSetDateTimeFinish(VUBleDevice device, boolean success);

        void onTemperatureReceive(VUBleDevice device, VUTemperature temperature, VUError error);

        void onWeightReceive(VUBleDevice device, VUWeight weight, VUError error);
    }

    /**
     * On each return path of init it is called once, with one of the SDK_INIT_ codes and a
     * message.
     */
    public interface VUOnSDKInitFinishListener {
        void onSdkInitFinish(int status, String message);
    }

    /**
     * Callback for the general scan started by startScanInternal. It does two independent jobs per
     * result: it feeds advertisements of observed devices to a parser, and it reports filtered
     * results to scanCallback.
     */
    private class DeviceScanCallback extends ScanCallback {
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(TAG, "scan failed " + errorCode);
            // The scanning flag is not cleared here, so stopScan is still needed before another
            // startScan is accepted.
            scanCallback.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice bluetoothDevice = result.getDevice();
            final String bleAddress = bluetoothDevice.getAddress();
            final String deviceName = bluetoothDevice.getName();
            // Results without a device name are dropped before both jobs, so nameless devices are
            // never parsed or reported.
            if (TextUtils.isEmpty(deviceName)) return;
            Log.v(TAG, "scan ble device " + bleAddress + " " + deviceName);

            // Observed devices are matched by their stored MAC, not by map key. A match whose name
            // maps to SIMPLIVE gets SimpliveAdvertisementParser, which sends its readings to
            // onReceiveBleAdvertisement. Other types get no parser, so their advertisements are
            // ignored here.
            for (Map.Entry<String, VUBleDevice> entry : observeDevices.entrySet()) {
                VUBleDevice device = entry.getValue();
                if (device.getMacAddress().equals(bleAddress)) {
                    BLEAdvertisementType type = getAdvertisementType(bluetoothDevice.getName(), result);
                    AdvertisementParser parser = createAdvertisementParser(type);
                    if (parser != null) {
                        Log.v(TAG, "\tparse advertisement data " + parser.getClass().getSimpleName());
                        parser.setParserListener(VUBleManager.this);
                        parser.parse(bluetoothDevice, result.getScanRecord());
                    }
                }
            }

            // A result is reported only when a VUScanCallback is set and it passes
            // matchesScanFilter. The advertised service UUIDs are null when the result has no scan
            // record.
            if (scanCallback != null && matchesScanFilter(bluetoothDevice, result.getScanRecord() != null ? result.getScanRecord().getServiceUuids() : null)) {
                Log.v(TAG, "\tmatch scan filter");
                // A new VUBleDevice is built for every matching result, so repeated advertisements
                // from one device produce separate objects.
                VUBleDevice device = new VUBleDevice();
                device.setMacAddress(bleAddress);
                device.setRssi(result.getRssi());
                device.setName(deviceName);

                ScanRecord scanRecord = result.getScanRecord();
                if (scanRecord != null) {
                    List<BLEFunctionType> functionTypeList = parseFunctionTypes(scanRecord);
                    device.setFunctionTypeList(functionTypeList);
                    // An id is the advertised name for certain prefixes, else the tail of the
                    // manufacturer data, else empty; see getDeviceId.
                    String deviceId = getDeviceId(scanRecord);
                    device.setDeviceId(deviceId);
                }
                device.setBleAdvertisementType(getAdvertisementType(device.getName(), result));

                List<BLEFunctionType> functionTypeList = device.getFunctionTypeList();
                // The connect list is a separate copy, so connectDevice can reorder it while the
                // advertised list stays as parsed.
                device.setConnectFunctionTypeList(new ArrayList<>(functionTypeList));
                scanCallback.onScanResult(device);
            }
        }
    }

    /**
     * Used when BleDeviceHelper.needsBleScan says the device must be seen advertising before a
     * connect. It waits for its one MAC, then starts the session connect with the timeout chosen
     * in connectDevice.
     */
    private class RandomMacScanCallback extends ScanCallback {
        private final VUBleDevice device;
        private final DeviceSession utility;
        private final int timeoutMillis;

        RandomMacScanCallback(VUBleDevice device, DeviceSession utility, int timeoutMillis) {
            this.device = device;
            this.utility = utility;
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Failures are ignored here; the pending RandomMacScanTimeout still fires and then
            // ends or restarts the attempt.
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice bluetoothDevice = result.getDevice();
            final String bleAddress = bluetoothDevice.getAddress();
            final String deviceName = bluetoothDevice.getName();
            // The scan is unfiltered, so results from every other device are ignored here.
            if (bleAddress.equals(device.getMacAddress())) {
                Log.v(TAG, "[Random Mac]scan ble device " + bleAddress + " " + deviceName);
                // Connect first, then stop this scan, then cancel the timeout, so the timeout
                // cannot tear down the session that is now connecting.
                utility.connect(device, timeoutMillis);
                BluetoothLeScannerCompat.getScanner().stopScan(this);

                // The timeout is taken out of the map as well as the handler, so a later
                // disconnect finds no runnable and only logs.
                RandomMacScanTimeout timeout = randomMacTimeouts.remove(device.getMacAddress());
                if (timeout != null) {
                    randomMacHandler.removeCallbacks(timeout);
                } else {
                    Log.e(TAG, "get runnable null:" + bleAddress);
                }
            }

        }
    }

    /**
     * Posted on randomMacHandler and run when a device scan has not seen its device within the
     * timeout.
     */
    private class RandomMacScanTimeout implements Runnable {
        private final VUBleDevice device;

        RandomMacScanTimeout(VUBleDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            String macAddress = device.getMacAddress();
            Log.v(TAG, "[Random Mac]stop Scan:" + macAddress);
            // Stops the scan while its callback is still in the map, which stopRandomMacScan
            // needs; the entry is removed right after.
            stopRandomMacScan(device);

            randomMacScanCallbacks.remove(macAddress);

            // Auto-connect devices keep trying: the listener hears a retry with status 0, and a
            // new 30-second scan starts with the same session, which stays in utilityByMac. Other
            // devices are torn down fully and reported disconnected with status 0.
            if (autoConnectDevices.contains(device)) {
                Log.v(TAG, "[Random Mac]" + device.getMacAddress() + " isAutoConnect, RE-scan");
                if (connectionListener != null) {
                    connectionListener.onConnectionRetry(device, 0);
                }
                startRandomMacScan(device, utilityByMac.get(macAddress), 30);
            } else {
                // Clearing the sessions and releasing the DeviceSession frees the MAC, so
                // connectDevice's utilityByMac check accepts a later connect.
                device.setSessions(null);

                DeviceSession session = utilityByMac.remove(macAddress);
                if (session != null) {
                    session.release();
                }
                if (connectionListener != null) {
                    connectionListener.onDisconnected(device, 0);
                }
            }
        }
    }

    /**
     * Shared body of connect and autoconnect. It returns true once a connect or a device scan has
     * started; the outcome comes later through the GATT broadcasts or RandomMacScanTimeout.
     */
    private boolean connectDevice(VUBleDevice device, boolean isAutoConnect, int timeoutSecond) {
        // A missing or disabled adapter, an invalid MAC and an existing session all return false
        // without any listener call.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth not open");
            return false;
        }

        // Unsupported models are also dropped from autoConnectDevices so they are not retried.
        if (!VUSupportModel.isSupportedDevice(device, false)) {
            autoConnectDevices.remove(device);
            if (connectionListener != null) {
                connectionListener.onUnsupportedModel(device);
            }
            return false;
        }

        String macAddress = device.getMacAddress();
        if (!Utility.isValidateMacAddress(macAddress)) return false;

        // A session in utilityByMac means an attempt or a connection is already under way for this
        // MAC. A second connect is refused until the session is removed on disconnect, on scan
        // timeout, on adapter off or by disconnect().
        DeviceSession session = utilityByMac.get(macAddress);
        if (session != null) {
            Log.w(TAG, device.getMacAddress() + " already connect");
            return false;
        }

        // This may block the calling thread for up to one second; see throttleLs212Connect.
        throttleLs212Connect(device);

        Log.w(TAG, device.getMacAddress() + " connect, autoConnect:" + isAutoConnect + ", timeout:" + timeoutSecond);
        ArrayList<BLEFunctionType> connectFunctionTypeList = device.getConnectFunctionTypeList();
        // ArrayList.remove drops the first DEVICE_INFO entry, and add(0) puts one at the front, so
        // device info is requested first. Example: [BLOOD_PRESSURE, DEVICE_INFO] becomes
        // [DEVICE_INFO, BLOOD_PRESSURE].
        if (connectFunctionTypeList != null) {
            connectFunctionTypeList.remove(BLEFunctionType.DEVICE_INFO);
        } else {
            connectFunctionTypeList = new ArrayList<BLEFunctionType>();
        }
        connectFunctionTypeList.add(0, BLEFunctionType.DEVICE_INFO);

        // Function objects are built from the device's connect list. When
        // isSyncDatetimeAfterConnected is set, each of them is told to sync the date and time.
        ArrayList<DeviceFunction> deviceFunctions = createFunctionSessions(device);
        if (device.isSyncDatetimeAfterConnected()) {
            for (DeviceFunction function : deviceFunctions) {
                function.setSyncDatetime(true);
            }
        }
        // The functions are stored on the device first, then each gets the new session and the
        // shared dataListener, so all their results arrive in one place.
        device.setSessions(deviceFunctions);

        DeviceSession newSession = new DeviceSession();

        for (DeviceFunction function : deviceFunctions) {
            function.setDataListener(dataListener);
            function.setDeviceSession(newSession);
        }

        // The session is registered before connecting, so broadcasts for this MAC find it as soon
        // as they arrive.
        utilityByMac.put(macAddress, newSession);

        // A manual timeout is clamped to 3–30 seconds: 1 becomes 3, 45 becomes 30 and 10 stays 10.
        // Auto-connect ignores the argument and always uses 30.
        int realTimeoutSecond;
        if (!isAutoConnect) {
            if (timeoutSecond < 3) {
                realTimeoutSecond = 3;
            } else if (timeoutSecond > 30) {
                realTimeoutSecond = 30;
            } else {
                realTimeoutSecond = timeoutSecond;
            }
        } else {
            realTimeoutSecond = 30;
        }

        // If the device must first be seen advertising and the system does not already report it
        // connected, a device scan runs with this timeout instead. The session then connects from
        // RandomMacScanCallback.
        if (BleDeviceHelper.needsBleScan(device) && !BleDeviceHelper.isMacConnected(bluetoothAdapter, device.getMacAddress())) {
            startRandomMacScan(device, newSession, realTimeoutSecond);
        } else {
            Log.w(TAG, "\tconnect real timeout " + realTimeoutSecond);
            newSession.connect(device, realTimeoutSecond);
        }
        return true;
    }

    /**
     * Sends one decoded reading to the listener method for its exact class. Weights are the
     * exception: they use instanceof, so the VUWeight_V2 made by buildWeightData also matches. Any
     * other class falls through without a call.
     */
    private void dispatchData(VUBleDevice device, AbsDeviceData deviceData) {
        if (measurementListener == null) return;

        Class<? extends AbsDeviceData> aClass = deviceData.getClass();
        if (aClass.equals(VUBloodPressure.class)) {
            // getDeviceInfo must be set before a blood pressure reading arrives, either from a
            // VUDeviceInfo record or by the ready handler, because its model is read for names
            // that pass isRossmaxDevice.
            DeviceInfo deviceInfo = device.getDeviceInfo();
            VUBloodPressure bloodPressure = (VUBloodPressure) deviceData;
            if (isRossmaxDevice(device.getName()) && !deviceInfo.getModel().equals("X5 BT")) {
                // report FALSE flags as NONE for Rossmax models other than X5 BT
                if (bloodPressure.getAFib().equals(VUBloodPressureExt.FALSE)) {
                    bloodPressure.setAFib(VUBloodPressureExt.NONE);
                }

                if (bloodPressure.getPC().equals(VUBloodPressureExt.FALSE)) {
                    bloodPressure.setPC(VUBloodPressureExt.NONE);
                }
                if (bloodPressure.getBradycardia().equals(VUBloodPressureExt.FALSE)) {
                    bloodPressure.setBradycardia(VUBloodPressureExt.NONE);
                }
                if (bloodPressure.getTachycardia().equals(VUBloodPressureExt.FALSE)) {
                    bloodPressure.setTachycardia(VUBloodPressureExt.NONE);
                }
            }

            this.measurementListener.onBloodPressureReceive(device, bloodPressure, null);
        } else if (aClass.equals(VUBloodPressureIntermediateCuff.class)) {
            VUBloodPressureIntermediateCuff temp = (VUBloodPressureIntermediateCuff) deviceData;
            this.measurementListener.onBloodPressureIntermediateCuffReceive(device, temp.getIntermediateCuff());
        } else if (aClass.equals(VUGlucose.class)) {
            this.measurementListener.onGlucoseReceive(device, (VUGlucose) deviceData, null);
        } else if (aClass.equals(VUPulseOximetry.class)) {
            this.measurementListener.onPulseOximetryReceive(device, (VUPulseOximetry) deviceData, null);
        } else if (aClass.equals(VUTemperature.class)) {
            this.measurementListener.onTemperatureReceive(device, (VUTemperature) deviceData, null);
        } else if (deviceData instanceof VUWeight) {
            VUWeight vuWeight = (VUWeight) deviceData;

            // BMI and basal metabolism are recomputed here for every weight, overwriting what
            // applyWeightFormulas set; with the same userInfo the values match. Without userInfo
            // the reading passes on unchanged.
            if (this.userInfo != null) {
                double bmi = calculateBmi(vuWeight.getWeight(), this.userInfo);
                vuWeight.setBMI(bmi);

                double metabolism = calculateBasalMetabolism(vuWeight.getWeight(), this.userInfo);
                vuWeight.setBasalMetabolism(metabolism);
            }
            this.measurementListener.onWeightReceive(device, vuWeight, null);
        }

    }

    /**
     * Math.rint rounds halves to the even neighbour. 22.857 gives 228.57, then 229, then 22.9; an
     * exact 0.25 gives 2.5, then 2, then 0.2.
     */
    private double roundToOneDecimal(double value) {
        return Math.rint(value * 10) / 10;
    }

    /**
     * Divides weight in kilograms by the square of height, stored in centimetres and turned into
     * metres here. It returns 0 for null userInfo, zero height or zero weight. Example: 70 kg and
     * 175 cm give 70 / 1.75² = 22.857, rounded to 22.9.
     */
    private double calculateBmi(double weight, VUUserInfo userInfo) {
        double bmi = 0;
        if (userInfo != null && userInfo.getHeight() != 0) {
            if (weight == 0) {
                return bmi;
            } else {
                double height = userInfo.getHeight();
                height = height / 100;
                bmi = weight / Math.pow(height, 2);
                return roundToOneDecimal((float) bmi);
            }
        } else {
            return bmi;
        }
    }

    /**
     * Uses kilograms, centimetres and years; it needs nonzero height, age and weight, or it
     * returns 0. A male of 70 kg, 175 cm and 30 years gives 66 + 959 + 875 − 204 = 1696.0. A
     * female of 60 kg, 165 cm and 30 years gives 655 + 576 + 297 − 141 = 1387.0.
     */
    private double calculateBasalMetabolism(double weight, VUUserInfo userInfo) {
        double basalMetabolism = 0;
        if (userInfo != null && userInfo.getHeight() != 0 && userInfo.getAge() != 0) {
            if (weight == 0) {
                return basalMetabolism;
            } else {
                // Any sex other than Male, including null, takes the second formula.
                if (userInfo.getSex() == VUUserInfo.Sex.Male) {
                    basalMetabolism = 66 + (13.7 * weight) + ((5 * userInfo.getHeight()) - (6.8 * userInfo.getAge()));

                } else {
                    basalMetabolism = 655 + (9.6 * weight) + (1.8 * userInfo.getHeight()) - (4.7 * userInfo.getAge());
                }
                return roundToOneDecimal(basalMetabolism);
            }
        } else {
            return basalMetabolism;
        }

    }

    /**
     * VUDeviceInfo records update the device's DeviceInfo and never reach the app; every other
     * record goes to dispatchData. Both dataListener and advertisement parsing pass through here.
     */
    private void handleDeviceData(VUBleDevice device, AbsDeviceData deviceData) {
        Class<? extends AbsDeviceData> aClass = deviceData.getClass();
        if (aClass.equals(VUDeviceInfo.class)) {
            VUDeviceInfo vuDeviceInfo = (VUDeviceInfo) deviceData;
            DeviceInfo deviceInfo = new DeviceInfo();
            // The info id is the MAC carried inside the record, not the session's key.
            deviceInfo.setId(vuDeviceInfo.getMacAddress());
            deviceInfo.setManufacturer(vuDeviceInfo.getManufacturer());
            deviceInfo.setModel(vuDeviceInfo.getModel());
            deviceInfo.setSerial(vuDeviceInfo.getSerial());
            device.setDeviceInfo(deviceInfo);
        } else {
            dispatchData(device, deviceData);
        }
    }

    /**
     * Mirrors dispatchData but compares exact classes for all five types, so an error for any
     * other class, such as VUBloodPressureIntermediateCuff, reaches no listener.
     */
    private void notifyDataError(VUBleDevice device, Class<? extends AbsDeviceData> aClass, VUError error) {
        if (this.measurementListener == null) return;

        if (aClass.equals(VUBloodPressure.class)) {
            this.measurementListener.onBloodPressureReceive(device, null, error);
        } else if (aClass.equals(VUGlucose.class)) {
            this.measurementListener.onGlucoseReceive(device, null, error);
        } else if (aClass.equals(VUPulseOximetry.class)) {
            this.measurementListener.onPulseOximetryReceive(device, null, error);
        } else if (aClass.equals(VUTemperature.class)) {
            this.measurementListener.onTemperatureReceive(device, null, error);
        } else if (aClass.equals(VUWeight.class)) {
            this.measurementListener.onWeightReceive(device, null, error);
        }
    }

    void notifyProgress(VUBleDevice device, int totalRecord, int recordCount) {
        if (this.measurementListener == null) return;
        this.measurementListener.onProgressUpdate(device, totalRecord, recordCount);
    }

    /**
     * A null record list is dropped without a call; an empty list is still delivered.
     */
    void notifyHistoryData(VUBleDevice device, List<? extends AbsDeviceData> entities, Class entityClass) {
        if (entities == null || this.measurementListener == null) return;
        this.measurementListener.onHistoryDataReceive(device, entities, entityClass);
    }

    /**
     * With no filters set every result matches. Filters are ORed, and the fields within one filter
     * are ANDed.
     */
    private boolean matchesScanFilter(BluetoothDevice bluetoothDevice, List<ParcelUuid> serviceUuids) {
        if (scanFilters == null) {
            Log.v(TAG, "\tno scan filter");
            return true;
        }

        int index = 0;
        // A null field in a filter matches anything. Example: a filter with only the name "bpm"
        // matches a device named "XYZ_BPM_01" with any MAC or UUIDs. An empty, non-null filter
        // list matches nothing, because the loop never runs.
        for (VUBleScanFilter filter : scanFilters) {
            boolean matchAddress = equalsNullable(filter.getMacAddress(), bluetoothDevice.getAddress());
            boolean matchDeviceName = containsIgnoreCase(filter.getDeviceName(), bluetoothDevice.getName());
            boolean matchServiceUuid = containsUuid(filter.getServiceUuid(), serviceUuids);

            Log.v(TAG, "\tscan filter " + (index++) + " mac:" + matchAddress + " name:" + matchDeviceName + " uuid:" + matchServiceUuid);
            if (matchAddress && matchDeviceName && matchServiceUuid) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null expected value matches anything, and a null actual value matches only that. Otherwise
     * equality is case-sensitive, so MAC filters must use the same letter case as
     * BluetoothDevice.getAddress.
     */
    private boolean equalsNullable(String value1, String value2) {
        if (value1 == null) return true;
        if (value2 == null) return false;
        return value1.equals(value2);
    }

    /**
     * Argument order matters: value1 is the needle and value2 the haystack. Upper-casing both
     * makes "bpm" match "RM_BPM".
     */
    private boolean containsIgnoreCase(String value1, String value2) {
        if (value1 == null) return true;
        if (value2 == null) return false;
        return value2.toUpperCase().contains(value1.toUpperCase());
    }

    /**
     * Checks exact ParcelUuid equality against each advertised UUID. A filter UUID fails when
     * nothing is advertised.
     */
    private boolean containsUuid(ParcelUuid value1, List<ParcelUuid> value2) {
        if (value1 == null) return true;
        if (value2 == null) return false;
        for (ParcelUuid uuid : value2) {
            if (value1.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the name contains either literal, ignoring case, so longer names count too. This
     * differs from the exact name switch in parseFunctionTypes.
     */
    private boolean isRossmaxDevice(String name) {
        if (name == null) return false;
        return containsIgnoreCase("ROSSMAX", name) || containsIgnoreCase("RM_BPM", name);
    }

    private boolean isSimpliveDevice(String name) {
        if (name == null) return false;
        return containsIgnoreCase("SIMPLIVE", name) || containsIgnoreCase("SLBLE M", name);
    }

    /**
     * The type is chosen from the name alone; every name failing isSimpliveDevice gets DEFAULT.
     */
    private BLEAdvertisementType getAdvertisementType(String name, ScanResult result) {
        if (isSimpliveDevice(name)) {
            return BLEAdvertisementType.SIMPLIVE;
        } else {
            return BLEAdvertisementType.DEFAULT;
        }
    }

    /**
     * Searches connectedDevices, not observed devices. Readings for a MAC before
     * ACTION_GATT_CONNECTED adds it, or after a disconnect removes it, resolve to null and are
     * dropped by dataListener.
     */
    private VUBleDevice findDeviceByMac(String bleAddress) {
        if (TextUtils.isEmpty(bleAddress)) return null;
        VUBleDevice device = null;
        for (VUBleDevice d : connectedDevices) {
            if (d.getMacAddress().equals(bleAddress)) {
                device = d;
                break;
            }
        }
        return device;
    }

    /**
     * Compares against the lower-case text that UUID.toString produces. An advertised UUID that is
     * not listed gives null, which parseFunctionTypes skips.
     */
    private BLEFunctionType getFunctionType(ParcelUuid pUuid) {
        String uuid = pUuid.toString();

        switch (uuid) {
            case "00001810-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.BLOOD_PRESSURE;
            case "00001808-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.BLOOD_GLUCOSE;
            case "00001822-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.PULSE_OXIMETER;
            case "00001809-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.THERMOMETER;
            case "0000180a-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.DEVICE_INFO;
            case "0000fff0-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.FFF0_FUNCTION;
            case "000078a2-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.GOLDEN_WEIGHT;
            case "00005970-6d75-4753-5053-676e6f6c7553":
                return BLEFunctionType.FDK_SERVICE;
            case "0000a602-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.ROSSMAX_FAT_SCALE;
            case "6e40f680-b5a3-f393-e0a9-e50e24dcca9e":
                return BLEFunctionType.ROSSMAX_SB210_PULSE_OXIMETER;
            case "0000fc00-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.ROSSMAX_HS200_BLOOD_GLUCOSE;
            default:
                return null;
        }
    }

    private String getDeviceId(ScanRecord scanRecord) {
        String retId = "";

        String deviceName = scanRecord.getDeviceName();
        // For these name prefixes the advertised name itself is the id, and the manufacturer data
        // is not read.
        if (deviceName != null && (deviceName.startsWith("TBMT") || deviceName.startsWith("JS200"))) {
            return deviceName;
        }

        SparseArray<byte[]> manufacturerSpecificData = scanRecord.getManufacturerSpecificData();
        if (manufacturerSpecificData == null || manufacturerSpecificData.size() == 0) return retId;

        // Only the first manufacturer entry is used, which in a SparseArray is the one with the
        // lowest key.
        byte[] data = manufacturerSpecificData.get(manufacturerSpecificData.keyAt(0));
        if (data.length < 6) return retId;

        byte[] mac = new byte[6];
        // Takes the last six bytes. For a 10-byte payload these are bytes 4 to 9, hex-encoded by
        // Utility.byte2Hex and lower-cased in a fixed locale. Payloads shorter than six bytes give
        // an empty id.
        System.arraycopy(data, data.length - 6, mac, 0, 6);
        retId = Utility.byte2Hex(mac).toLowerCase(Locale.ENGLISH);

        return retId;
    }

    /**
     * Maps each advertised service UUID to a function type, then refines it by the advertised
     * name. A UUID with no mapping, or a branch that ends in continue, adds nothing. The name
     * comes from the scan record, not from the cached device name, and a missing one counts as
     * empty.
     */
    private List<BLEFunctionType> parseFunctionTypes(ScanRecord scanRecord) {
        List<BLEFunctionType> functionTypeList = new ArrayList<>();
        String deviceName = scanRecord.getDeviceName();
        if (deviceName == null) deviceName = "";

        List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
        BLEFunctionType type;
        if (serviceUuids == null) {
            return functionTypeList;
        } else {
            for (ParcelUuid pUuid : serviceUuids) {
                type = getFunctionType(pUuid);
                if (type == null) continue;
                switch (type) {
                    case FFF0_FUNCTION:
                        // A name starting with "SLBLE" turns FFF0 into FDK_SIMPLIVE_TEMPERATURE;
                        // every other name, including an empty one, gets
                        // ROSSMAX_SA300_SA310_PULSE_OXIMETER.
                        if (deviceName.startsWith("SLBLE")) {
                            type = BLEFunctionType.FDK_SIMPLIVE_TEMPERATURE;
                        } else {
                            type = BLEFunctionType.ROSSMAX_SA300_SA310_PULSE_OXIMETER;
                        }
                        break;
                    case BLOOD_PRESSURE:
                        // Exact name comparison: "RM_BPM" maps to ROSSMAX_BLOOD_PRESSURE, but
                        // "RM_BPM 2" stays BLOOD_PRESSURE.
                        switch (deviceName) {
                            case "RM_BPM":
                            case "ROSSMAX":
                                type = BLEFunctionType.ROSSMAX_BLOOD_PRESSURE;
                                break;
                            default:
                                type = BLEFunctionType.BLOOD_PRESSURE;
                                break;
                        }
                        break;
                    case BLOOD_GLUCOSE:
                        if (deviceName.startsWith("TBMT")) {
                            type = BLEFunctionType.ROSSMAX_HT100_BLOOD_GLUCOSE;
                        } else if (deviceName.startsWith("JS200")) {
                            type = BLEFunctionType.ROSSMAX_JS200_BLOOD_GLUCOSE;
                        } else {
                            type = BLEFunctionType.BLOOD_GLUCOSE;
                        }
                        break;
                    // Here continue skips the add, so this UUID contributes nothing for names with
                    // neither substring.
                    case ROSSMAX_SB210_PULSE_OXIMETER:
                        if (deviceName.contains("RM_SP BT")) {
                            type = BLEFunctionType.ROSSMAX_SB210_OLD_PULSE_OXIMETER;
                        } else if (deviceName.contains("RM_SPO2")) {
                            type = BLEFunctionType.ROSSMAX_SB210_PULSE_OXIMETER;
                        } else {
                            continue;
                        }
                        break;
                    case THERMOMETER:
                        if (deviceName.equals("RM_FH")) {
                            type = BLEFunctionType.ROSSMAX_HC700_THERMOMETER;
                        } else {
                            continue;
                        }
                        break;
                    case FDK_SERVICE:
                        if (deviceName.startsWith("FDK400.4")) {
                            type = BLEFunctionType.FDK_FTA113_BLOOD_PRESSURE;
                        } else if (deviceName.startsWith("FDK 300.4")) {
                            type = BLEFunctionType.FDK_TEMPERATURE;
                        } else {
                            continue;
                        }
                        break;
                    // Other mapped types, such as DEVICE_INFO, GOLDEN_WEIGHT and
                    // ROSSMAX_FAT_SCALE, are added as mapped.
                    default:
                        break;
                }
                functionTypeList.add(type);
            }

            // Either FDK type replaces everything else in the list. FTA113 is checked second, so
            // if both appear the result is just [FDK_FTA113_BLOOD_PRESSURE].
            if (functionTypeList.contains(BLEFunctionType.FDK_TEMPERATURE)) {
                functionTypeList.clear();
                functionTypeList.add(BLEFunctionType.FDK_TEMPERATURE);
            }

            if (functionTypeList.contains(BLEFunctionType.FDK_FTA113_BLOOD_PRESSURE)) {
                functionTypeList.clear();
                functionTypeList.add(BLEFunctionType.FDK_FTA113_BLOOD_PRESSURE);
            }
        }
        return functionTypeList;
    }

    /**
     * The timestamp is in seconds, because dataListener divides by 1000, so it is multiplied back
     * to milliseconds for the Date.
     */
    private VUWeight_V2 buildWeightData(double weight, double resist, long timestamp) {
        VUWeight_V2 data = new VUWeight_V2();
        data.setWeight(weight);
        data.setDate(new Date(timestamp * 1000));
        return applyWeightFormulas(data, weight, resist);
    }

    /**
     * Builds one DeviceFunction per entry of the device's connect list, in list order, which the
     * LinkedHashSet keeps. A null list yields a single DefaultFunction.
     */
    private ArrayList<DeviceFunction> createFunctionSessions(VUBleDevice device) {
        String macAddress = device.getMacAddress();
        LinkedHashSet<DeviceFunction> functionSet = new LinkedHashSet<>();
        ArrayList<BLEFunctionType> functionTypeList = device.getConnectFunctionTypeList();
        DeviceFunction deviceFunction;
        if (functionTypeList == null) {
            functionSet.add(new DefaultFunction(macAddress));
        } else {
            for (BLEFunctionType type : functionTypeList) {
                // cases are BLEFunctionType ordinals
                switch (type.ordinal()) {
                    // The case values follow the declaration order of BLEFunctionType, so
                    // reordering or inserting constants there changes which class each type gets.
                    // Ordinals without a case fall back to DefaultFunction.
                    case 3:
                        deviceFunction = new GlucoseFunction(macAddress);
                        break;
                    case 2:
                        deviceFunction = new BloodPressureFunction(macAddress);
                        break;
                    case 18:
                        deviceFunction = new DeviceInfoFunction(macAddress);
                        break;
                    case 4:
                        deviceFunction = new PulseOximetryFunction(macAddress);
                        break;
                    case 6:
                        deviceFunction = new RecordFunction(macAddress);
                        break;
                    case 5:
                        deviceFunction = new TemperatureFunction(macAddress);
                        break;
                    case 10:
                        deviceFunction = new ThermometerFunction(macAddress);
                        break;
                    case 17:
                        deviceFunction = new AlarmFunction(macAddress);
                        break;
                    case 13:
                        deviceFunction = new DateTimeFunction(macAddress);
                        break;
                    case 14:
                        deviceFunction = new WeightFunction(macAddress);
                        break;
                    case 16:
                        deviceFunction = new MeasurementCountFunction(macAddress);
                        break;
                    case 12:
                        // This ordinal picks between two cuff classes depending on
                        // BleDeviceHelper.isIntermediateCuffDevice.
                        if (BleDeviceHelper.isIntermediateCuffDevice(device)) {
                            deviceFunction = new IntermediateCuffFunction(macAddress);
                        } else {
                            deviceFunction = new CuffFunction(macAddress);
                        }
                        break;
                    case 19:
                        deviceFunction = new ExtendedFunction(macAddress);
                        break;
                    case 15:
                        deviceFunction = new PpgFunction(macAddress);
                        break;
                    case 11:
                        deviceFunction = new RawDataFunction(macAddress);
                        break;
                    default:
                        deviceFunction = new DefaultFunction(macAddress);
                        break;
                }

                functionSet.add(deviceFunction);
            }
        }

        return new ArrayList<>(functionSet);
    }

    /**
     * Called on disconnect and on adapter off, so the stored time marks when the last connection
     * of the checked model ended.
     */
    private void recordConnectTime(VUBleDevice device) {
        if (!device.getName().equals("LS212-B")) return;
        String macAddress = device.getMacAddress();
        lastConnectTimeMillis.put(macAddress, System.currentTimeMillis());
    }

    /**
     * Makes a connect for the checked model wait until at least 1000 ms after the recorded time.
     * Example: a stamp from 400 ms ago gives a wait of 600 ms. With no stamp, or one older than a
     * second, there is no delay.
     */
    private void throttleLs212Connect(VUBleDevice device) {
        if (!device.getName().equals("LS212-B")) return;

        final int interval = 1000;
        String macAddress = device.getMacAddress();
        if (!lastConnectTimeMillis.containsKey(macAddress)) return;

        long lastConnectTime = lastConnectTimeMillis.get(macAddress);
        long now = System.currentTimeMillis();
        long wait = interval - (now - lastConnectTime);
        if (wait > 0) {
            try {
                // Sleeps on whatever thread called connect, which for automatic reconnects is the
                // thread delivering the GATT broadcast.
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Log.w(TAG, e);
            }
        }
    }

    /**
     * Starts one low-latency scan with no platform filters; filtering happens in software in
     * matchesScanFilter. The scanning flag blocks a second start until stopScanInternal runs or
     * the timeout fires. A non-positive timeout leaves the scan running until stopScan.
     */
    private void startScanInternal(long timeoutMillis) {
        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth not open");
            return;
        }

        if (scanning) {
            Log.e(TAG, "already start scan");
            return;
        }

        scanning = true;

        BluetoothLeScannerCompat scannerCompat = BluetoothLeScannerCompat.getScanner();
        ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scannerCompat.startScan(null, scanSettings, bleScanCallback);

        if (timeoutMillis > 0) {
            scanHandler.postDelayed(scanTimeoutTask, timeoutMillis);
        }
    }

    /**
     * With Bluetooth off the flag and the timeout are still reset, so a later startScan is not
     * refused; the scanner is told to stop only while the adapter is on.
     */
    private void stopScanInternal() {
        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth not open");
            scanning = false;
            scanHandler.removeCallbacks(scanTimeoutTask);
            return;
        }

        scanning = false;

        scanHandler.removeCallbacks(scanTimeoutTask);
        BluetoothLeScannerCompat scannerCompat = BluetoothLeScannerCompat.getScanner();
        scannerCompat.stopScan(bleScanCallback);
    }

    /**
     * Only SIMPLIVE has a parser, a shared instance; DEFAULT returns null and the caller skips
     * parsing.
     */
    private AdvertisementParser createAdvertisementParser(BLEAdvertisementType type) {
        switch (type) {
            case SIMPLIVE:
                return SimpliveAdvertisementParser.getInstance();
            default:
                break;
        }

        return null;
    }

    @Override
    public void onReceiveBleAdvertisement(String macAddress, AbsDeviceData deviceData) {
        VUBleDevice device = findObserveDeviceByMac(macAddress);
        if (device != null) {
            handleDeviceData(device, deviceData);
        }
    }

    /**
     * Each action must be spelled exactly as the case labels in gattBroadcastReceiver and as the
     * sender uses it, including the one ending in WRIT. The ACTION_GATT_ON_* and CHAR_* actions
     * have no case there, so they only update the connection state.
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_DEVICE_READY");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_ON_CHARACTERISTIC_READ");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_ON_CHARACTERISTIC_WRITE");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_ON_DESCRIPTOR_READ");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_ON_DESCRIPTOR_WRITE");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_CHAR_NOTIFICATION");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_CHAR_INDICATION");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_ERROR_SERVICE_DISCOVER");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_ERROR_CHARACTERISTIC_READ");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_ERROR_CHARACTERISTIC_WRIT");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_ERROR_DESCRIPTOR_READ");
        intentFilter.addAction("com.lormetro.managermentsdk.ACTION_GATT_ERROR_DESCRIPTOR_WRITE");
        return intentFilter;
    }

    private final static String TAG = "VMManager";

    /**
     * Creates the single instance lazily on first call; the constructor does nothing, so init must
     * still run before other methods.
     */
    public static VUBleManager getInstance() {
        if (instance == null) {
            instance = new VUBleManager();
        }
        return instance;
    }

    private static VUBleManager instance;

    /**
     * startScanInternal posts it on scanHandler and stopScanInternal removes it. When it fires it
     * stops the scan and calls onScanFinish, which a manual stopScan does not.
     */
    private final Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stopScanInternal();
            if (scanCallback != null) {
                scanCallback.onScanFinish();
            }
        }
    };

    private DeviceScanCallback bleScanCallback;
    private VUOnConnectionStateChangeListener connectionListener;
    private Handler scanHandler;
    private Handler randomMacHandler;
    private List<VUBleScanFilter> scanFilters;
    private VUScanCallback scanCallback;
    private BluetoothAdapter bluetoothAdapter;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * One DeviceSession per MAC from connect until release. Its keys are the devices with an
     * attempt or a connection in progress.
     */
    private HashMap<String, DeviceSession> utilityByMac;

    /**
     * Devices stored under caller-chosen keys and persisted by saveObserveDevices. They drive
     * advertisement parsing, separate from connections.
     */
    private HashMap<String, VUBleDevice> observeDevices;

    /**
     * Session devices, added on ACTION_GATT_CONNECTED and removed on disconnect; findDeviceByMac
     * uses this list to route readings.
     */
    private ArrayList<VUBleDevice> connectedDevices;
    /**
     * Devices to reconnect after a disconnect or a device-scan timeout. They are removed for
     * unsupported models, on adapter off, and by disconnect() outside a device scan.
     */
    private ArrayList<VUBleDevice> autoConnectDevices;

    private boolean scanning = false;

    /**
     * Set only at the end of a successful init. Later init calls still run the license checks,
     * then return success before any setup.
     */
    private boolean initialized = false;

    private VUBleManager() {
    }

    /**
     * The single listener given to every DeviceFunction. Each method resolves the MAC through
     * connectedDevices and returns when the device or the app listener is missing.
     */
    private final OnBleDataReceivedListener dataListener = new OnBleDataReceivedListener() {
        @Override
        public void onDataReceived(String bleAddress, AbsDeviceData recordData) {
            Log.v(TAG, "BLEManager receive data " + bleAddress + " " + recordData.getClass().getSimpleName());
            VUBleDevice device = findDeviceByMac(bleAddress);
            if (device == null) return;
            // Weights from this family carry an impedance value and go through buildWeightData for
            // body composition before dispatch.
            if (recordData instanceof LSWeight) {
                LSWeight weight = (LSWeight) recordData;
                long timestamp = weight.getDate().getTime() / 1000;
                long now = System.currentTimeMillis() / 1000;
                Log.v(TAG, "\tnow:" + now);
                // Only readings less than 3 whole seconds old count as live and reach the app: a
                // stamp 2 s old passes, one 10 s old is only stored. A stamp in the future also
                // passes.
                if (now - timestamp < 3) {
                    VUWeight data = buildWeightData(weight.getWeight(), weight.getResist(), timestamp);
                    data.setHeartRate(weight.getHeartRate());
                    handleDeviceData(device, data);
                }
                // Every such weight, live or not, is saved through MeasurementStore with its time
                // in seconds.
                WeightMeasurement measurement = new WeightMeasurement();
                measurement.setHeartRate(weight.getHeartRate());
                measurement.setWeight(weight.getWeight());
                measurement.setResist((double) weight.getResist());
                measurement.setDate(timestamp);
                MeasurementStore.save(bleAddress, measurement);
            } else {
                handleDeviceData(device, recordData);
            }
        }

        @Override
        public void onRecordDataReceived(String bleAddress, List<? extends AbsDeviceData> records, Class dataClass) {
            Log.v(TAG, "BLEManager receive record " + bleAddress + " " + dataClass.getSimpleName() + " " + records.size());
            VUBleDevice device = findDeviceByMac(bleAddress);
            if (device == null) return;
            notifyHistoryData(device, records, dataClass);
        }

        @Override
        public void onErrorReceived(String bleAddress, Class<? extends AbsDeviceData> dataClass, VUError error) {
            Log.v(TAG, "BLEManager receive error " + bleAddress + " " + dataClass.getSimpleName() + " " + error.toString());
            VUBleDevice device = findDeviceByMac(bleAddress);
            if (device == null) return;
            notifyDataError(device, dataClass, error);
        }

        @Override
        public void onProgressUpdate(String bleAddress, int totalRecord, int recordCount) {
            Log.v(TAG, "BLEManager progress update " + bleAddress + " total:" + totalRecord + " index:" + recordCount);
            VUBleDevice device = findDeviceByMac(bleAddress);
            if (device == null) return;
            if (measurementListener == null) return;
            measurementListener.onProgressUpdate(device, totalRecord, recordCount);
        }

        @Override
        public void onBloodPressureRawDataReceive(String bleAddress, int sysData, int diaData, int pulseData) {
            VUBleDevice device = findDeviceByMac(bleAddress);
            if (device == null) return;
            if (measurementListener == null) return;

            measurementListener.onBloodPressureRawDataReceive(device, sysData, diaData, pulseData);
        }

        @Override
        public void onReceiveMeasurementCount(String bleAddress, int measurementCount) {
            VUBleDevice device = findDeviceByMac(bleAddress);
            if (device == null) return;
            if (measurementListener == null) return;

            measurementListener.onReceiveMeasurementCount(device, measurementCount);
        }

        @Override
        public void onSetDateTimeFinish(String bleAddress, boolean success) {
            VUBleDevice device = findDeviceByMac(bleAddress);
            if (device == null) return;
            if (measurementListener == null) return;

            measurementListener.onSetDateTimeFinish(device, success);
        }

        @Override
        public void onPulseOximetryPPGDataReceive(String bleAddress, ArrayList<Double> data) {
            VUBleDevice device = findDeviceByMac(bleAddress);
            if (device == null) return;
            if (measurementListener == null) return;

            measurementListener.onPulseOximetryPPGDataReceive(device, data, null);
        }
    };

    /**
     * Adds BMI, basal metabolism and, when impedance is nonzero, body composition from three
     * formula libraries. It returns null only for a null input, otherwise the same object after
     * filling it in.
     */
    VUWeight_V2 applyWeightFormulas(VUWeight_V2 vuWeight, double kilograms, double resist) {
        Log.v(TAG, "lsDevice: calculate appendData");
        if (vuWeight == null) return null;

        Log.v(TAG, "lsDevice:vuWeight:" + vuWeight);

        // Without userInfo the weight and date are returned as the caller set them, with no
        // derived fields.
        if (userInfo != null) {
            SexType sexType;
            int sex;
            // sex is 1 for Male and 0 for anything else; that value goes to biaTool and decides
            // formulaUser.setMale.
            if (userInfo.getSex() == VUUserInfo.Sex.Male) {
                sexType = SexType.MALE;
                sex = 1;
            } else {
                sexType = SexType.FEMALE;
                sex = 0;
            }
            int age = userInfo.getAge();
            boolean isAthlete = userInfo.isAthlete();
            double bmi = calculateBmi(kilograms, userInfo);
            vuWeight.setBMI(bmi);

            double metabolism = calculateBasalMetabolism(kilograms, userInfo);
            vuWeight.setBasalMetabolism(metabolism);
            // body composition needs an impedance reading
            if (resist != 0) {
                // Height is stored in centimetres, but all three body-composition calls take
                // metres; 175 becomes 1.75.
                double heightInMeter = userInfo.getHeight() / 100.0;

                LSFormulaUser formulaUser = new LSFormulaUser();
                formulaUser.setAge(age);
                formulaUser.setAthlete(isAthlete);
                formulaUser.setMale(sex != 0);
                formulaUser.setHeight(heightInMeter);
                formulaUser.setWeight(kilograms);

                // body fat from sex, height, weight, age and impedance
                WeightAppendData lifesenseData = LsBleManager.getInstance().parseAdiposeData(sexType, kilograms, heightInMeter, age, resist, isAthlete);
                // Each ratio is rounded to one decimal; when the parser returns null these fields
                // stay unset.
                if (lifesenseData != null) {
                    vuWeight.setBodyFat(roundToOneDecimal(lifesenseData.getBodyFatRatio()));
                    vuWeight.setBodyWater(roundToOneDecimal(lifesenseData.getBodyWaterRatio()));
                    vuWeight.setBoneDensity(roundToOneDecimal(lifesenseData.getBoneDensity()));
                    vuWeight.setMuscleMass(roundToOneDecimal(lifesenseData.getMuscleMass()));
                    vuWeight.setProteinContent(roundToOneDecimal(lifesenseData.getProteinContent()));
                }

                // Only visceral fat is taken from this result, and only when it is an
                // LSWeightCalcuateData; a ClassCastException leaves it unset.
                LSBodyCompositionData bodyData = LSWeightCalcuate.getInstance().calculateBodyCompositionData(LSFormulaType.Vendor, formulaUser, resist);
                if (bodyData != null) {
                    try {
                        double visceralFat = ((LSWeightCalcuateData) bodyData).getVisceralFat();
                        // The value is rounded to one decimal and then truncated by the int cast:
                        // 9.96 becomes 10.0 and then 10, while 9.94 becomes 9.9 and then 9.
                        vuWeight.setVisceralFat((int) roundToOneDecimal(visceralFat));
                    } catch (ClassCastException e) {
                        // ignore this
                    }
                }
                // The BIA result uses the same metres, kilograms, age, 1/0 sex and impedance,
                // narrowed to float.
                vuWeight.setBiaResult(biaTool.getInstance().getBIAResult((float) heightInMeter, (float) kilograms, userInfo.getAge(), sex, (float) resist));
            }
        }

        return vuWeight;
    }

    // ------------set parameter---------------------------------------------
    public void setUserInfo(VUUserInfo userInfo) {
        // dispatchData and applyWeightFormulas read it on each weight, so a change affects the
        // next reading, not ones already delivered.
        Log.v(TAG, "set userInfo:" + userInfo);
        this.userInfo = userInfo;
    }

    private VUUserInfo userInfo;

    /**
     * Needs AppContextHolder to hold a context, which init sets before loadObserveDevices reads
     * from here.
     */
    SharedPreferences getPreferences() {
        Context context = AppContextHolder.get();
        return context.getSharedPreferences("pref.com.lormetro.ble_manager", Context.MODE_PRIVATE);
    }

    /**
     * A read-only view over the live map, so it shows later adds and removes.
     */
    public Map<String, VUBleDevice> getAllObserveDevice() {
        return Collections.unmodifiableMap(observeDevices);
    }

    /**
     * Receives the session broadcasts registered in init and turns them into list updates,
     * reconnects and listener calls.
     */
    private final BroadcastReceiver gattBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) return;

            int status = 0;

            final VUBleDevice bleDevice = intent.getParcelableExtra("com.lormetro.managermentsdk.EXTRA_BLE_DEVICE");
            if (bleDevice == null) return;
            String macAddress = bleDevice.getMacAddress();
            // Broadcasts are matched to a session by MAC; events for a MAC with no session, such
            // as late ones after release, are dropped.
            DeviceSession session = utilityByMac.get(macAddress);
            if (session == null) {
                Log.e(TAG, "can't find origin device" + " " + macAddress);
                return;
            }
            VUBleDevice device = session.getDevice();
            if (device == null) {
                Log.e(TAG, "ble utility can't get device" + " " + macAddress);
                return;
            }

            // The session's own device object is the one lists and listeners see; only the
            // connection state is copied from the broadcast's device.
            device.setConnectionState(bleDevice.getConnectionState());

            switch (action) {
                case "com.lormetro.managermentsdk.ACTION_GATT_CONNECTED":
                    Log.v(TAG, "BLEManager " + macAddress + " device connected");
                    // Guarded, so repeated connected events add no duplicates.
                    if (!connectedDevices.contains(device)) {
                        connectedDevices.add(device);
                    }
                    break;
                case "com.lormetro.managermentsdk.ACTION_GATT_DISCONNECTED":
                    Log.v(TAG, "BLEManager " + macAddress + " disconnected");
                    connectedDevices.remove(device);

                    // The status defaults to 0 when the sender adds none.
                    status = intent.getIntExtra("com.lormetro.managermentsdk.EXTRA_BLE_STATUS", 0);

                    // RE-connect
                    boolean isAutoConnect = autoConnectDevices.contains(device);

                    // The session is released on every disconnect, so a reconnect always builds a
                    // new session and a new function list.
                    DeviceSession utility = utilityByMac.remove(macAddress);
                    if (utility == null) {
                        Log.e(TAG, "BLEManager" + macAddress + " remove bluUtility fail");
                    } else {
                        utility.release();
                        Log.v(TAG, "BLEManager" + " " + macAddress + " remove bluUtility success");
                    }

                    // Support is checked again, with true as the second argument. A rejected model
                    // leaves auto-connect and is reported unsupported before the disconnect
                    // handling below.
                    if (!VUSupportModel.isSupportedDevice(device, true)) {
                        autoConnectDevices.remove(device);
                        isAutoConnect = false;
                        connectionListener.onUnsupportedModel(device);
                    }

                    if (isAutoConnect) {
                        Log.v(TAG, "BLEManager" + macAddress + " isAutoConnect, RE-connect");
                        if (connectionListener != null) {
                            connectionListener.onConnectionRetry(device, status);
                        }
                        // Reconnects through the manual path with 30 s, which stays 30 after
                        // clamping. The device remains in autoConnectDevices, so later drops
                        // reconnect too.
                        connect(device, 30);
                    } else {
                        device.setSessions(null);
                        if (connectionListener != null) {
                            connectionListener.onDisconnected(device, status);
                        }
                        // The stamp spaces the next connect for the throttled model; see
                        // throttleLs212Connect.
                        recordConnectTime(device);
                    }
                    break;
                case "com.lormetro.managermentsdk.ACTION_GATT_SERVICES_DISCOVERED":
                    Log.v(TAG, "BLEManager " + macAddress + " device service discovered");
                    break;
                case "com.lormetro.managermentsdk.ACTION_DEVICE_READY":
                    // readyTime is stamped every time, but the info and support steps below run
                    // only while a connection listener is set.
                    device.setReadyTime(System.currentTimeMillis());
                    if (connectionListener != null) {
                        if (BleDeviceHelper.needsDeviceInfo(device)) {
                            // Devices flagged by BleDeviceHelper.needsDeviceInfo get a DeviceInfo
                            // from the helper, so dispatchData can read a model.
                            device.setDeviceInfo(BleDeviceHelper.createDeviceInfo());
                        }

                        if (!VUSupportModel.isSupportedDevice(device, true)) {
                            // A model that passed the connect-time check but fails this one is
                            // disconnected instead of being reported ready.
                            disconnect(device);
                        } else {
                            connectionListener.onConnectionReady(device);
                        }
                    }
                    break;
                case "com.lormetro.managermentsdk.ACTION_GATT_ERROR_SERVICE_DISCOVER":
                    // Each error action passes its status (0 if absent) and, where present, the
                    // characteristic or descriptor from the intent to the matching
                    // measurement-listener method.
                    status = intent.getIntExtra("com.lormetro.managermentsdk.EXTRA_BLE_STATUS", 0);
                    if (measurementListener != null) {
                        measurementListener.onServiceDiscoverError(device, status);
                    }
                    break;
                case "com.lormetro.managermentsdk.ACTION_GATT_ERROR_CHARACTERISTIC_READ":
                    status = intent.getIntExtra("com.lormetro.managermentsdk.EXTRA_BLE_STATUS", 0);
                    BluetoothGattCharacteristic characteristic = intent.getParcelableExtra("com.lormetro.managermentsdk.EXTRA_CHARACTERISTIC");
                    if (measurementListener != null) {
                        measurementListener.onCharacteristicReadError(device, characteristic, status);
                    }
                    break;
                case "com.lormetro.managermentsdk.ACTION_GATT_ERROR_CHARACTERISTIC_WRIT":
                    status = intent.getIntExtra("com.lormetro.managermentsdk.EXTRA_BLE_STATUS", 0);
                    BluetoothGattCharacteristic characteristicWrit = intent.getParcelableExtra("com.lormetro.managermentsdk.EXTRA_CHARACTERISTIC");
                    if (measurementListener != null) {
                        measurementListener.onCharacteristicWriteError(device, characteristicWrit, status);
                    }
                    break;
                case "com.lormetro.managermentsdk.ACTION_GATT_ERROR_DESCRIPTOR_READ":
                    status = intent.getIntExtra("com.lormetro.managermentsdk.EXTRA_BLE_STATUS", 0);
                    BluetoothGattDescriptor descriptorRead = intent.getParcelableExtra("com.lormetro.managermentsdk.EXTRA_DESCRIPTOR");
                    if (measurementListener != null) {
                        measurementListener.onDescriptorReadError(device, descriptorRead, status);
                    }
                    break;
                case "com.lormetro.managermentsdk.ACTION_GATT_ERROR_DESCRIPTOR_WRITE":
                    status = intent.getIntExtra("com.lormetro.managermentsdk.EXTRA_BLE_STATUS", 0);
                    BluetoothGattDescriptor descriptorWrite = intent.getParcelableExtra("com.lormetro.managermentsdk.EXTRA_DESCRIPTOR");
                    if (measurementListener != null) {
                        measurementListener.onDescriptorWriteError(device, descriptorWrite, status);
                    }
                    break;
            }
        }
    };

    /**
     * Registered on the app context in init to notice the adapter turning off.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // Reads the adapter's current state rather than the intent extra. On STATE_OFF,
                // every session device is reported disconnected with status 0 and stamped for the
                // throttle.
                if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    for (DeviceSession utility : utilityByMac.values()) {
                        VUBleDevice device = utility.getDevice();
                        if (connectionListener != null) {
                            connectionListener.onDisconnected(device, 0);
                        }
                        recordConnectTime(device);
                    }
                    // Clearing utilityByMac lets connect accept these MACs once Bluetooth is back.
                    // Emptying autoConnectDevices means auto-connect must be requested again.
                    utilityByMac.clear();
                    connectedDevices.clear();
                    autoConnectDevices.clear();
                }
            }
        }
    };

    /**
     * Either location permission is enough.
     */
    public boolean isGetLocationPermission() {
        Context context = AppContextHolder.get().getApplicationContext();
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        return coarse || fine;
    }

    /**
     * Reads the context from AppContextHolder. On false, init reports SDK_INIT_ERROR_BLE_ERROR.
     */
    private boolean initBluetoothAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) AppContextHolder.get().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Adds a device under the given key and persists the map. It returns false for an empty key, a
     * key already in use, a device already stored, or a device whose own MAC is invalid.
     */
    public boolean addObserveDevice(String mac, VUBleDevice device) {
        if (TextUtils.isEmpty(mac)) return false;
        if (observeDevices.containsKey(mac)) {
            return false;
        }
        // containsValue uses VUBleDevice.equals, so an equal device stored under another key is
        // rejected.
        if (observeDevices.containsValue(device)) return false;
        // The device's own MAC is validated, not the key, and the key need not equal it.
        if (Utility.isValidateMacAddress(device.getMacAddress())) {
            device.setAddTime(System.currentTimeMillis());
            observeDevices.put(mac, device);
            saveObserveDevices();
            return true;
        }

        return false;
    }

    /**
     * Marks the device for automatic reconnection, then connects. The device stays marked even
     * when connectDevice returns false for Bluetooth off, an invalid MAC or an existing session,
     * so a repeat call returns false at the first check.
     */
    public boolean autoconnect(VUBleDevice device) {
        if (autoConnectDevices.contains(device)) {
            return false;
        }

        autoConnectDevices.add(device);
        // The timeout of 0 has no effect, since connectDevice always uses 30 s for auto-connect.
        return connectDevice(device, true, 0);
    }

    /**
     * Writes the whole map as one JSON string with Gson, or removes the key when the map is empty;
     * apply() commits the write in the background.
     */
    private synchronized void saveObserveDevices() {
        SharedPreferences preferences = getPreferences();
        String json;
        SharedPreferences.Editor edit = null;
        if (observeDevices == null || observeDevices.size() == 0) {
            edit = preferences.edit().remove("pref.com.lormetro.observer");
        } else {
            json = Utility.GSON.toJson(observeDevices);
            edit = preferences.edit().putString("pref.com.lormetro.observer", json);
        }

        edit.apply();
    }

    /**
     * True only when the phone's manufacturer and model both match, ignoring case, some hardware
     * entry in the license. A null license, an empty build field or an empty hardware list gives
     * false.
     */
    private boolean isHardwareSupported(LicenseDto licenseDto) {
        if (licenseDto == null) return false;

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (TextUtils.isEmpty(manufacturer) || TextUtils.isEmpty(model)) return false;

        ArrayList<HardwareDto> hardwares = licenseDto.getHardware();
        if (hardwares == null || hardwares.size() == 0) return false;

        boolean hit = false;
        for (HardwareDto hardwareDto : hardwares) {
            if (manufacturer.equalsIgnoreCase(hardwareDto.getManufacturer()) &&
                    model.equalsIgnoreCase(hardwareDto.getModel())) {
                hit = true;
                break;
            }
        }

        return hit;
    }

    /**
     * Exact, case-sensitive comparison of the app package with the license's android field.
     */
    private boolean isLicensedPackage(Context context, LicenseDto licenseDto) {
        return context.getPackageName().equals(licenseDto.getAndroid());
    }

    /**
     * API 31 and later need both BLUETOOTH_SCAN and BLUETOOTH_CONNECT; earlier levels use the
     * location permission check.
     */
    public boolean checkBlePermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            Context context = AppContextHolder.get().getApplicationContext();
            boolean scan = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
            boolean connect = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
            return scan && connect;
        } else {
            return isGetLocationPermission();
        }
    }

    /**
     * Removes only devices whose state is STATE_DISCONNECTED, through the iterator so the map can
     * change during the walk, then persists.
     */
    public synchronized void clearObserveDevice() {
        Iterator<Map.Entry<String, VUBleDevice>> iterator = observeDevices.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, VUBleDevice> entry = iterator.next();
            VUBleDevice device = entry.getValue();

            if (device.getConnectionState() == VUBleDevice.STATE_DISCONNECTED) {
                iterator.remove();
            }
        }

        saveObserveDevices();
    }

    /**
     * Stops the general scan, disconnects and closes every session, stops every device scan and
     * drops all pending timeouts. The maps and lists stay filled; terminate empties them.
     */
    public void close() {
        stopScan();
        for (DeviceSession utility : utilityByMac.values()) {
            if (utility != null) {
                utility.disconnect();
                utility.close();
            }
        }

        BluetoothLeScannerCompat scannerCompat = BluetoothLeScannerCompat.getScanner();
        for (RandomMacScanCallback scanCallback : randomMacScanCallbacks.values()) {
            scannerCompat.stopScan(scanCallback);
        }

        // Passing null removes every callback and message on randomMacHandler, which covers all
        // pending RandomMacScanTimeout runnables.
        randomMacHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Manual connect; connectDevice clamps timeoutSecond to 3–30.
     */
    public boolean connect(VUBleDevice device, int timeoutSecond) {
        return connectDevice(device, false, timeoutSecond);
    }

    /**
     * Removes a device by value and persists. A device that is not disconnected is refused, so it
     * is not dropped while in use.
     */
    public boolean delObserveDevice(VUBleDevice device) {
        synchronized (this) {
            VUBleDevice targetDevice = null;
            String key = findObserveDeviceKey(device);
            if (key != null) {
                targetDevice = observeDevices.get(key);
                assert targetDevice != null;
                if (targetDevice.getConnectionState() == VUBleDevice.STATE_DISCONNECTED) {
                    observeDevices.remove(key);
                    saveObserveDevices();
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Returns false when init found no adapter, otherwise the platform's result.
     */
    public boolean disable() {
        if (bluetoothAdapter != null) return bluetoothAdapter.disable();
        else return false;
    }

    /**
     * Ends a connection or a pending device scan for the MAC. It returns false only when no
     * session or session device exists.
     */
    public boolean disconnect(VUBleDevice device) {
        if (device == null) return false;
        String macAddress = device.getMacAddress();
        int status = 0;

        DeviceSession session = utilityByMac.get(macAddress);
        if (session == null) return false;

        VUBleDevice origin = session.getDevice();
        if (origin == null) return false;

        // During a device scan there is no link to close, so everything is undone here and
        // onDisconnected is called at once with status 0.
        if (BleDeviceHelper.needsBleScan(origin) && !BleDeviceHelper.isMacConnected(bluetoothAdapter, device.getMacAddress())) {
            utilityByMac.remove(macAddress);
            session.release();
            origin.setSessions(null);

            RandomMacScanCallback scanCallback = randomMacScanCallbacks.remove(macAddress);
            BluetoothLeScannerCompat scannerCompat = BluetoothLeScannerCompat.getScanner();
            if (scanCallback != null) {
                scannerCompat.stopScan(scanCallback);
            } else {
                Log.e(TAG, "get scan callback null:" + macAddress);
            }

            // Cancelling the pending timeout stops it from later reporting a second disconnect or
            // restarting the scan.
            RandomMacScanTimeout timeoutRunnable = randomMacTimeouts.get(macAddress);
            if (timeoutRunnable != null) {
                randomMacHandler.removeCallbacks(timeoutRunnable);
            } else {
                Log.e(TAG, "get runnable null:" + macAddress);
            }

            if (connectionListener != null) {
                connectionListener.onDisconnected(device, status);
            }

        } else {
            // remove runs first, so any disconnect through this branch ends auto-reconnect. A
            // device that was auto-connect and is already disconnected just has its idle session
            // dropped. Otherwise session.disconnect starts a real disconnect, handled when
            // ACTION_GATT_DISCONNECTED arrives.
            if (autoConnectDevices.remove(origin) && origin.getConnectionState() == VUBleDevice.STATE_DISCONNECTED) {
                utilityByMac.remove(macAddress);
                session.release();
                origin.setSessions(null);
            } else {
                session.disconnect();
            }
        }

        // true means a session existed, not that the link has closed.
        return true;
    }

    /**
     * Stores the device under a new key, moving it from its old key if it has one.
     */
    public boolean editObserveDevice(String key, VUBleDevice temporaryObserveDevice) {
        synchronized (this) {
            boolean isValid = true;
            // Refused only when the key exists and the device is already stored somewhere.
            // Example: moving device A from key "x" to a free key "y" removes "x" and adds "y".
            // Giving an existing key "z" a device not stored yet replaces the device at "z".
            if (observeDevices.containsKey(key)) {
                if (observeDevices.containsValue(temporaryObserveDevice)) {
                    isValid = false;
                }
            }

            if (isValid) {
                String tempKey = findObserveDeviceKey(temporaryObserveDevice);
                if (!TextUtils.isEmpty(tempKey)) {
                    observeDevices.remove(tempKey);
                    observeDevices.put(key, temporaryObserveDevice);
                } else {
                    observeDevices.put(key, temporaryObserveDevice);
                }
                saveObserveDevices();
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean enable() {
        if (bluetoothAdapter != null) return bluetoothAdapter.enable();
        else return false;
    }

    /**
     * Looks up by map key, which the caller chose in addObserveDevice; findObserveDeviceByMac
     * searches by the device's MAC instead.
     */
    public VUBleDevice getObserveDevice(String bleAddress) {
        if (TextUtils.isEmpty(bleAddress)) return null;
        return observeDevices.get(bleAddress);
    }

    private VUBleDevice findObserveDeviceByMac(String bleAddress) {
        if (TextUtils.isEmpty(bleAddress)) return null;
        for (Map.Entry<String, VUBleDevice> entry : observeDevices.entrySet()) {
            VUBleDevice device = entry.getValue();
            if (device.getMacAddress().equals(bleAddress)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Walks every entry without stopping, so when several keys hold equal devices the last one in
     * HashMap order wins; returns null when there is none.
     */
    private String findObserveDeviceKey(VUBleDevice device) {
        String key = null;
        for (Map.Entry<String, VUBleDevice> entry : observeDevices.entrySet()) {
            VUBleDevice value = entry.getValue();
            if (value.equals(device)) {
                key = entry.getKey();
            }
        }

        return key;
    }

    /**
     * Validates the license, then does the one-time setup: Bluetooth adapter, receivers, handlers,
     * stored devices and collections. Every outcome is reported through finishListener.
     */
    public void init(Context context, VUOnSDKInitFinishListener finishListener) {
        if (finishListener == null) {
            // A missing listener throws instead of being reported.
            throw new RuntimeException("Must have OnSDKInitFinishListener");
        }

        String sdkInfo = String.format("--- VUIoHT %s, %s ---", "1.7.7.146", "2022-01-31");
        LicenseDto licenseDto;
        try {
            // Constructing the validator loads the license. A missing file and any other failure
            // are reported separately, both as SDK_INIT_ERROR.
            new VUSerialValidator(context);
            licenseDto = VUSerialValidator.getLicenseDto();
        } catch (FileNotFoundException e) {
            Log.e(TAG, sdkInfo);
            String errorMsg = "--- Cannot find VUIoHT.plist, Please contact Example Vendor https://www.vendor.example/ ---";
            Log.e(TAG, errorMsg);
            finishListener.onSdkInitFinish(SDK_INIT_ERROR, errorMsg);
            return;
        } catch (Exception e) {
            Log.e(TAG, sdkInfo);
            String errorMsg = "--- VUIoHT.plist is invalid, Please contact Example Vendor https://www.vendor.example/ ---";
            Log.v(TAG, errorMsg);
            finishListener.onSdkInitFinish(SDK_INIT_ERROR, errorMsg);
            return;
        }

        String dueDate = licenseDto.getExpire();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // License checks, in order: a matching hardware entry passes with no expiry check; else a
        // matching package name checks expiry; else a package field naming another app fails; with
        // no package field the license is a trial checked against the clock.
        if (isHardwareSupported(licenseDto)) {
            String appInfo = String.format("--- App ID : %s ---", context.getPackageName());
            Log.v(TAG, sdkInfo);
            Log.v(TAG, appInfo);
            Log.v(TAG, "Supported hardware platform");
        } else if (isLicensedPackage(context, licenseDto)) {
            String info = String.format("--- Formal license, %s ---", context.getPackageName());
            Log.v(TAG, sdkInfo);
            Log.v(TAG, info);

            if (!TextUtils.isEmpty(dueDate)) {
                try {
                    Date due = dateFormat.parse(dueDate);
                    // This branch compares the expiry with a fixed date parsed from a literal, not
                    // with the current time. An unparsable expiry fails init.
                    Date now = dateFormat.parse("2022-01-31");
                    if (due.before(now)) {
                        String expireMessage = "--- Your license has expired. Please contact Example Vendor https://www.vendor.example/ ---";
                        Log.e(TAG, expireMessage);
                        finishListener.onSdkInitFinish(SDK_INIT_ERROR, expireMessage);
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    String expireMessage = "no expired date";

                    finishListener.onSdkInitFinish(SDK_INIT_ERROR, expireMessage);
                    return;
                }
            }
        } else if (!TextUtils.isEmpty(licenseDto.getAndroid())) {
            String errorMessage = String.format("--- %s is invalid. Please contact Example Vendor https://www.vendor.example/ ---", context.getPackageName());
            Log.v(TAG, sdkInfo);
            Log.e(TAG, errorMessage);
            finishListener.onSdkInitFinish(SDK_INIT_ERROR, errorMessage);
            return;
        } else {
            Date due;
            try {
                due = dateFormat.parse(dueDate);
            } catch (ParseException e) {
                e.printStackTrace();
                String expireMessage = "no expired date";
                finishListener.onSdkInitFinish(SDK_INIT_ERROR, expireMessage);
                return;
            }

            String info = String.format("--- Trial license. Expiration date : %s ---", dueDate);
            Log.v(TAG, sdkInfo);
            Log.v(TAG, info);

            // A trial is valid through its whole expiry day. An expiry of day D becomes midnight
            // starting D plus one day, and init fails only once the current time is after that.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(due);
            calendar.add(Calendar.DATE, 1);

            Calendar now = Calendar.getInstance();
            if (now.after(calendar)) {
                String systemTime = String.format("--- System current time : %s ---", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()));
                Log.v(TAG, systemTime);
                String errorMessage = "--- Expired. Please contact Example Vendor https://www.vendor.example/ ---";
                Log.e(TAG, errorMessage);

                finishListener.onSdkInitFinish(SDK_INIT_ERROR, errorMessage);
                return;
            }
        }

        Log.v(TAG, "biaTool version:" + biaTool.getInstance().getVersion());
        // Runs only for one tester package and only logs.
        runBiaTest(context);

        // A second init after success repeats the license checks but skips all setup, so receivers
        // are not registered twice.
        if (initialized) {
            finishListener.onSdkInitFinish(SDK_INIT_SUCCESS, "success");
            return;
        }
        LsBleManager.getInstance().initialize(context);

        // Must come before initBluetoothAdapter and loadObserveDevices, which both read the
        // context from AppContextHolder.
        AppContextHolder.setContext(context);

        boolean result = initBluetoothAdapter();
        if (!result) {
            finishListener.onSdkInitFinish(SDK_INIT_ERROR_BLE_ERROR, "Bluetooth not initial success");
            return;
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(AppContextHolder.get());
        try {
            // Unregistering first keeps a retry after a failed init from registering the same
            // receiver twice; an IllegalArgumentException from an unregistered receiver is
            // ignored.
            localBroadcastManager.unregisterReceiver(gattBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // no-op
        }
        localBroadcastManager.registerReceiver(gattBroadcastReceiver, createGattIntentFilter());

        try {
            context.unregisterReceiver(bluetoothStateReceiver);
        } catch (IllegalArgumentException e) {
            // no-op
        }
        // Registered on the context passed in, which terminate later unregisters through
        // AppContextHolder.
        context.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        bleScanCallback = new DeviceScanCallback();
        // new Handler() binds to the calling thread's looper, so init must run on a thread with a
        // looper, such as the main thread; scan and device-scan timeouts then run there.
        scanHandler = new Handler();
        randomMacHandler = new Handler();

        loadObserveDevices();

        // Connect, disconnect and the receivers rely on these collections, which exist only from
        // here on.
        utilityByMac = new HashMap<>();
        connectedDevices = new ArrayList<>();
        autoConnectDevices = new ArrayList<>();

        initialized = true;

        finishListener.onSdkInitFinish(SDK_INIT_SUCCESS, "success");
    }

    /**
     * Logs biaTool results for fixed sets of height in metres, weight, age, 1/0 sex and impedance;
     * no state changes.
     */
    private void runBiaTest(Context context) {
        if (!context.getPackageName().equals("com.lormetro.vuiohtsdktester")) return;
        Log.v(TAG, "=== test for over range ===");

        Log.v(TAG, "height:1.2,weight:179,age:43,gender:1,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.2, (float) 179, 43, 1, 550).toString());

        Log.v(TAG, "height:1.8,weight:20,age:25,gender:1,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.8, (float) 20, 25, 1, 550).toString());

        Log.v(TAG, "height:1.2,weight:179,age:43,gender:0,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.2, (float) 179, 43, 0, 550).toString());

        Log.v(TAG, "height:1.8,weight:20,age:25,gender:0,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.8, (float) 20, 25, 0, 550).toString());

        Log.v(TAG, "=== test for BIACalc sample ===");
        Log.v(TAG, "height:1.3,weight:50,age:13,gender:1,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.3, (float) 50, 13, 1, 550).toString());
        Log.v(TAG, "height:1.65,weight:50,age:25,gender:1,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.65, (float) 50, 25, 1, 550).toString());
        Log.v(TAG, "height:1.8,weight:50,age:35,gender:1,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.8, (float) 50, 35, 1, 550).toString());
        Log.v(TAG, "height:1.6,weight:50,age:50,gender:1,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.6, (float) 50, 50, 1, 550).toString());
        Log.v(TAG, "height:1.65,weight:50,age:85,gender:1,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.65, (float) 50, 85, 1, 550).toString());

        Log.v(TAG, "height:1.3,weight:50,age:13,gender:0,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.3, (float) 50, 13, 0, 550).toString());
        Log.v(TAG, "height:1.65,weight:50,age:25,gender:0,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.65, (float) 50, 25, 0, 550).toString());
        Log.v(TAG, "height:1.8,weight:50,age:35,gender:0,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.8, (float) 50, 35, 0, 550).toString());
        Log.v(TAG, "height:1.6,weight:50,age:50,gender:0,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.6, (float) 50, 50, 0, 550).toString());
        Log.v(TAG, "height:1.65,weight:50,age:85,gender:0,imp:550");
        Log.v(TAG, biaTool.getInstance().getBIAResult((float) 1.65, (float) 50, 85, 0, 550).toString());
    }

    /**
     * Restores observed devices from the JSON written by saveObserveDevices. If Gson yields null
     * or the JSON is malformed, an empty map is used instead.
     */
    private void loadObserveDevices() {
        final String json = getPreferences().getString("pref.com.lormetro.observer", "");
        try {
            Type type = new TypeToken<HashMap<String, VUBleDevice>>() {
            }.getType();
            observeDevices = Utility.GSON.<HashMap<String, VUBleDevice>>fromJson(json, type);
            if (observeDevices == null) {
                observeDevices = new HashMap<>();
            }

            // Each device gets its own copy of its advertised list as its connect list, so
            // connectDevice can reorder it without touching the stored list.
            for (VUBleDevice device : observeDevices.values()) {
                List<BLEFunctionType> functionTypeList = device.getFunctionTypeList();
                device.setConnectFunctionTypeList(new ArrayList<>(functionTypeList));
            }

        } catch (JsonSyntaxException e) {
            observeDevices = new HashMap<>();
        }
    }

    public boolean isEnabled() {
        if (bluetoothAdapter != null) return bluetoothAdapter.isEnabled();
        else return false;
    }

    /**
     * Reports the device-wide location setting; requestLocationService opens the settings screen
     * to change it.
     */
    public boolean isLocationServiceEnable() {
        Context context = AppContextHolder.get();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isLocationEnabled();
    }

    /**
     * Codes 100 and 200 are the ones used by requestLocationPermission and
     * requestBluetoothPermission. Only the first grant result is checked. A denial for which no
     * rationale should be shown for the first requested permission gives PERMISSION_ALWAYS_DENIED; any other code gives
     * PERMISSION_DENIED.
     */
    public int onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        int result = PERMISSION_DENIED;
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                result = PERMISSION_GRANTED;
            } else {
                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    result = PERMISSION_ALWAYS_DENIED;
                }
            }
        }

        // A request code can match only one of the two blocks, so the result comes from at most
        // one of them.
        if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                result = PERMISSION_GRANTED;
            } else {
                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)) {
                    result = PERMISSION_ALWAYS_DENIED;
                }
            }
        }

        return result;
    }

    /**
     * The Fragment overload handles only code 100; 200 or any other code gives PERMISSION_DENIED.
     */
    public int onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        int result = PERMISSION_DENIED;
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                result = PERMISSION_GRANTED;
            } else {
                if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    result = PERMISSION_ALWAYS_DENIED;
                }
            }
        }

        return result;
    }

    /**
     * On API 31 and later it asks for connect and scan with code 200; earlier levels fall back to
     * location with code 100. Both results are read back through onRequestPermissionsResult.
     */
    public void requestBluetoothPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 31) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            }, 200);
        } else {
            requestLocationPermission(activity);
        }
    }

    /**
     * Asks only for fine location, with code 100, which onRequestPermissionsResult recognises.
     */
    public void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        }, 100);
    }

    /**
     * Fragment.requestPermissions delivers the result to the fragment, which should pass it to the
     * Fragment overload.
     */
    public void requestLocationPermission(Fragment fragment) {
        fragment.requestPermissions(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        }, 100);
    }

    public void requestLocationService(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }

    public void setOnConnectionStateChangeListener(VUOnConnectionStateChangeListener listener) {
        this.connectionListener = listener;
    }

    public void setOnMeasurementReceiveListener(VUOnMeasurementReceiveListener listener) {
        this.measurementListener = listener;
    }

    /**
     * startScan reports a missing permission through this callback, so set it before scanning.
     */
    public void setScanCallback(VUScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /**
     * Stores the filters that matchesScanFilter applies to every result, then starts the shared
     * scan. Without permission it reports SCAN_FAILED_NO_PERMISSION and leaves the filters
     * unchanged.
     */
    public void startScan(List<VUBleScanFilter> scanFilters, int timeoutSecond) {
        if (!checkBlePermission()) {
            scanCallback.onScanFailed(SCAN_FAILED_NO_PERMISSION);
            return;
        }

        this.scanFilters = scanFilters;

        // Converts seconds to milliseconds: 10 becomes 10000. Zero or less posts no timeout, and
        // the scan runs until stopScan.
        long timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutSecond);
        startScanInternal(timeoutMillis);

    }

    public void stopScan() {
        stopScanInternal();
    }

    /**
     * Full shutdown: close, then free the sessions, drop the callbacks and unregister both
     * receivers.
     */
    public void terminate() {
        close();

        // close has already disconnected and closed each session; release frees them before the
        // map is emptied.
        for (DeviceSession utility : utilityByMac.values()) {
            if (utility != null) utility.release();
        }
        utilityByMac.clear();
        scanCallback = null;
        connectionListener = null;

        // Needs a finished init, since localBroadcastManager and both registrations come from it.
        localBroadcastManager.unregisterReceiver(gattBroadcastReceiver);
        Context context = AppContextHolder.get();

        context.unregisterReceiver(bluetoothStateReceiver);
        AppContextHolder.clear();
    }

    /**
     * Starts a low-latency scan for one device and posts its timeout. RandomMacScanCallback
     * connects when the MAC appears, and RandomMacScanTimeout retries or tears down when it does
     * not.
     */
    private void startRandomMacScan(VUBleDevice device, DeviceSession utility, int timeoutSecond) {
        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth not open");
            return;
        }

        String macAddress = device.getMacAddress();

        Log.e(TAG, "[Random Mac]start scan:" + device.getMacAddress() + " time:" + timeoutSecond);

        BluetoothLeScannerCompat scannerCompat = BluetoothLeScannerCompat.getScanner();
        ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

        RandomMacScanCallback scanCallback = new RandomMacScanCallback(device, utility, timeoutSecond);
        // These entries replace any earlier ones for the same MAC, so only the newest scan and
        // timeout can be stopped by MAC.
        randomMacScanCallbacks.put(macAddress, scanCallback);
        scannerCompat.startScan(null, scanSettings, scanCallback);
        RandomMacScanTimeout timeoutRunnable = new RandomMacScanTimeout(device);
        long timeoutMillis = TimeUnit.SECONDS.toMillis(timeoutSecond);
        // The timeout keeps the seconds given: 30 becomes 30000 ms on randomMacHandler.
        randomMacHandler.postDelayed(timeoutRunnable, timeoutMillis);
        randomMacTimeouts.put(macAddress, timeoutRunnable);
    }

    /**
     * Stops the scan but leaves the map entry; RandomMacScanTimeout removes it right after calling
     * this.
     */
    private void stopRandomMacScan(VUBleDevice device) {
        RandomMacScanCallback scanCallback = randomMacScanCallbacks.get(device.getMacAddress());
        if (scanCallback != null) {
            BluetoothLeScannerCompat scannerCompat = BluetoothLeScannerCompat.getScanner();
            scannerCompat.stopScan(scanCallback);
        }
    }
}
