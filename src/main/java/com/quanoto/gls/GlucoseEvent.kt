package com.quanoto.gls

import android.bluetooth.BluetoothDevice

/**
 * Sealed, so a when over GlucoseEvent without else must cover every subclass; adding one breaks
 * such code at compile time.
 */
sealed class GlucoseEvent {
    /**
     * A Bluetooth device has succeeded connection.
     *
     * @property device the connected Bluetooth device.
     */
    data class Connected(val device: BluetoothDevice) : GlucoseEvent()

    /**
     * Device information received.
     *
     * @property deviceInfo the device information.
     */
    data class DeviceInfoReceived(val deviceInfo: DeviceInfo) : GlucoseEvent()

    /**
     * Glucose records received.
     *
     * @property records the received records.
     */
    data class RecordsReceived(val records: List<GlucoseRecord>) : GlucoseEvent()

    /**
     * A Bluetooth device has disconnected.
     *
     * @property device the disconnected Bluetooth device.
     */
    data class Disconnected(val device: BluetoothDevice) : GlucoseEvent()

    /**
     * An error occurred.
     *
     * @property message the message of the error occurred.
     */
    data class Error(val message: String) : GlucoseEvent()

}
