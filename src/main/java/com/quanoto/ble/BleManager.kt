/*
 * Holds at most one GATT handle: connect opens a direct connection with autoConnect false and
 * stores it, disconnect drops it, and getGatt returns null before connect or after disconnect.
 */
package com.quanoto.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context

class BleManager(private val context: Context) {

    private var bluetoothGatt: BluetoothGatt? = null

    fun connect(device: BluetoothDevice, callback: BluetoothGattCallback) {
        bluetoothGatt = device.connectGatt(context, false, callback)
    }

    fun disconnect() {
        bluetoothGatt?.disconnect()
        bluetoothGatt = null
    }

    fun getGatt(): BluetoothGatt? = bluetoothGatt
}
