/*
 * Stand-in for the ForaCare PCLink library (com.taidoc.pclinklibrary), which is not served by Maven Central.
 * Only the members the app calls. Not the device SDK: a plain stand-in that lets the project's code run;
 * no meter is reached, so detecting a meter reports that none is supported.
 */
package com.taidoc.pclinklibrary.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public class AndroidBluetoothConnection {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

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

    /** Waits for one of the paired meters to advertise; no meter is in reach here. */
    public void LeListen() { setState(STATE_LISTEN); }

    public void LeConnect(Context context, BluetoothDevice device) {
        if (device == null) {
            setState(STATE_NONE);
            return;
        }
        connectedDeviceAddress = device.getAddress();
        setState(STATE_CONNECTING);
    }

    public void LeConnected(BluetoothDevice device) {
        if (device != null) connectedDeviceAddress = device.getAddress();
        setState(STATE_CONNECTED);
    }

    public void LeDisconnect() {
        connectedDeviceAddress = null;
        setState(STATE_NONE);
    }

    public int getState() { return state; }

    public String getConnectedDeviceAddress() { return connectedDeviceAddress; }
}
