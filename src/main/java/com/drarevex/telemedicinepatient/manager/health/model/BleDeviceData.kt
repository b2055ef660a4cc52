/*
 * Pairs a discovered BluetoothDevice with its name, address, signal strength and UUID.
 */
package com.drarevex.telemedicinepatient.manager.health.model

import android.bluetooth.BluetoothDevice

data class BleDeviceData(

    val device: BluetoothDevice,

    val name: String,

    val address: String,

    val rssi: Int,

    val uuid: String,
)
