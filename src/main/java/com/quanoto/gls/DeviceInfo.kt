/*
 * Mutable holder pairing a title, value and model name with an optional connected device.
 */
package com.quanoto.gls

import android.bluetooth.BluetoothDevice

data class DeviceInfo (var title: String,
                       var value: String,
                       var modelName:String,
                       var connectedDevice: BluetoothDevice?) {
}
