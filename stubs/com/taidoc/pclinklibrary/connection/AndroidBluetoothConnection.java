/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run.
 * The meter on the other end is one a test switched on (AbstractMeter.switchOn); the link to it is a GATT
 * connection of the platform (Robolectric's Bluetooth shadows here).
 */
package com.taidoc.pclinklibrary.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;

import com.taidoc.pclinklibrary.meter.AbstractMeter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AndroidBluetoothConnection {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_SCANED_DEVICE = 6;

    /** The meters' notify characteristic and its client configuration descriptor. */
    private static final UUID METER_CHARACTERISTIC = UUID.fromString("00001524-1212-efde-1523-785feabcd123");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface LeConnectedListener {
        void onBPMeasuring(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onCharacteristicChanged_Notify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onDescriptorWrite_Complete(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

        void onConnectionStateChange_Disconnect(BluetoothGatt gatt, int status, int newState);

        void onConnectionTimeout();
    }

    private final Handler handler;
    private LeConnectedListener listener;
    private final Map<String, String> pairedList = new HashMap<>();
    private int state = STATE_NONE;
    private String connectedDeviceAddress;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;

    public AndroidBluetoothConnection(Handler handler) { this.handler = handler; }

    private void setState(int newState) {
        state = newState;
        if (handler != null) handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    public void setLeConnectedListener(LeConnectedListener listener) { this.listener = listener; }

    public void updatePairedList(Map<String, String> list, int count) {
        pairedList.clear();
        if (list != null) pairedList.putAll(list);
    }

    /** Waits for one of the paired meters to advertise: a paired meter that is switched on is reported as scanned. */
    public void LeListen() {
        setState(STATE_LISTEN);
        for (String address : pairedList.values()) {
            if (AbstractMeter.inReach(address) != null) {
                connectedDeviceAddress = address;
                setState(STATE_SCANED_DEVICE);
                return;
            }
        }
    }

    /** Opens the GATT link; once the meter's notification is enabled the listener hears of it. */
    public void LeConnect(Context context, BluetoothDevice device) {
        if (device == null || AbstractMeter.inReach(device.getAddress()) == null) {
            setState(STATE_NONE);
            if (listener != null) handler.post(listener::onConnectionTimeout);
            return;
        }
        connectedDeviceAddress = device.getAddress();
        setState(STATE_CONNECTING);
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() { });
        characteristic = new BluetoothGattCharacteristic(METER_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE);
        characteristic.addDescriptor(descriptor);
        handler.post(() -> {
            if (listener != null && gatt != null) listener.onDescriptorWrite_Complete(gatt, descriptor, BluetoothGatt.GATT_SUCCESS);
        });
    }

    /** The link is up: the meter sends its first notification. */
    public void LeConnected(BluetoothDevice device) {
        if (device != null) connectedDeviceAddress = device.getAddress();
        setState(STATE_CONNECTED);
        handler.post(() -> {
            if (listener != null && gatt != null) listener.onCharacteristicChanged_Notify(gatt, characteristic);
        });
    }

    public void LeDisconnect() {
        if (gatt != null) gatt.close();
        gatt = null;
        connectedDeviceAddress = null;
        setState(STATE_NONE);
    }

    public int getState() { return state; }

    public String getConnectedDeviceAddress() { return connectedDeviceAddress; }
}
