/*
 * Issues GATT requests on an existing connection; each call returns at once, and its result
 * arrives later through that connection's BluetoothGattCallback. The two enable helpers run the
 * same sequence with different descriptor values.
 */
package com.quanoto.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import java.util.UUID

object BleUtils {

    fun enableNotification(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        descriptorUuid: UUID
    ) {
        // Only turns on local delivery; the descriptor write below is what asks the peripheral to
        // send.
        gatt.setCharacteristicNotification(characteristic, true)
        // A characteristic lacking this descriptor yields null, and the assignment then throws
        // NullPointerException.
        val descriptor = characteristic.getDescriptor(descriptorUuid)
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        gatt.writeDescriptor(descriptor)
    }

    fun enableIndication(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        descriptorUuid: UUID
    ) {
        gatt.setCharacteristicNotification(characteristic, true)
        val descriptor = characteristic.getDescriptor(descriptorUuid)
        descriptor.value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
        gatt.writeDescriptor(descriptor)
    }

    fun readCharacteristic(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
    ) {
        gatt.readCharacteristic(characteristic)
    }

}
