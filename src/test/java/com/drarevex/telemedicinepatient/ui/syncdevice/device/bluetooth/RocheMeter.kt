/*
 * Plays a Roche glucose meter over Robolectric's Bluetooth shadows for tests of RocheManager. The
 * expected order is: advertise once the app is scanning, poll connectionRequested, call
 * acceptConnection, then read lastRequest after each RACP write and reply with answerCount or
 * answerRecords. Replies reach the app by calling its gatt callback directly, on the caller's
 * thread.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT16
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import com.drarevex.telemedicinepatient.manager.health.RocheManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.util.Calendar
import java.util.UUID

/**
 * A Roche glucose meter (Glucose Profile) played through Robolectric's Bluetooth shadows: it advertises the glucose
 * service, serves its model and serial, and answers the record access control point with its stored readings.
 */
class RocheMeter(private val address: String, private val model: String, private val serial: String, private val readings: List<Pair<Calendar, Int>>) {

    /**
     * Expands a 16-bit id into the Bluetooth base UUID; for example, 0x2A52 becomes
     * 00002a52-0000-1000-8000-00805f9b34fb.
     */
    private fun uuid(short: Int) = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", short))
    /**
     * racp and measurement are single instances shared by every service list, so the values set in
     * indicate land on the objects the app's gatt holds.
     */
    private val racp = characteristic(0x2A52, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE)
    private val measurement = characteristic(0x2A18, BluetoothGattCharacteristic.PROPERTY_NOTIFY)

    private fun characteristic(short: Int, properties: Int, value: String? = null) =
        BluetoothGattCharacteristic(uuid(short), properties, BluetoothGattCharacteristic.PERMISSION_READ).apply {
            // Each characteristic carries a client configuration descriptor (0x2902), which the
            // app can write to turn on notifications or indications.
            addDescriptor(BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE))
            value?.let { setValue(it) }
        }

    /**
     * New service objects are built for each connection; only the measurement and RACP
     * characteristics are shared.
     */
    private fun services() = listOf(
        BluetoothGattService(uuid(0x180A), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(characteristic(0x2A24, BluetoothGattCharacteristic.PROPERTY_READ, model))
            addCharacteristic(characteristic(0x2A25, BluetoothGattCharacteristic.PROPERTY_READ, serial))
        },
        BluetoothGattService(uuid(0x1808), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(measurement)
            addCharacteristic(racp)
        })

    /** The scanner RocheManager scans with (the adapter it took when it was made). */
    private fun scanner() = ReflectionHelpers.getField<Any>(ReflectionHelpers.getStaticField<Any>(RocheManager::class.java, "rocheBleManager"), "bluetoothAdapter\$delegate")
        .let { (it as Lazy<*>).value as BluetoothAdapter }.bluetoothLeScanner

    /**
     * Stays empty until the app starts its scan, and advertise reaches only these callbacks.
     */
    fun scanning(): Set<ScanCallback> = shadowOf(scanner()).scanCallbacks

    private lateinit var device: BluetoothDevice
    /**
     * The newest connection, since every connect attempt adds a gatt to the device.
     */
    private val gatt: BluetoothGatt get() = shadowOf(device).bluetoothGatts.last()

    /** Advertises the glucose service to the app's scan; the app's connect finds the meter's services. */
    fun advertise(adapter: BluetoothAdapter) {
        // device is set only here, so connectionRequested and gatt depend on this call.
        device = adapter.getRemoteDevice(address)
        // The interceptor runs on each app connect and gives that gatt both services to discover.
        shadowOf(device).setGattConnectionInterceptor { gatt -> services().forEach { shadowOf(gatt).addDiscoverableService(it) } }
        val record = ScanRecord.parseFromBytes(byteArrayOf(3, 0x03, 0x08, 0x18))
        // Sends the result, with RSSI -50 and timestamp 0, to every registered callback.
        scanning().forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, record, -50, 0L)) }
    }

    /**
     * False before advertise, and false until the app connects to the meter.
     */
    fun connectionRequested() = ::device.isInitialized && shadowOf(device).bluetoothGatts.isNotEmpty()

    fun acceptConnection() = shadowOf(gatt).notifyConnection(address)

    /** The app's last RACP request: op code and operator. */
    fun lastRequest(): List<Int> = shadowOf(gatt).latestWrittenBytes?.map { it.toInt() and 0xFF }.orEmpty()

    private fun indicate(characteristic: BluetoothGattCharacteristic, bytes: ByteArray) {
        characteristic.value = bytes
        // The two-argument callback reads the value set just above, synchronously.
        @Suppress("DEPRECATION")
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, characteristic)
    }

    /** Answers "report number of records". */
    fun answerCount() = indicate(racp, byteArrayOf(0x05, 0x00, readings.size.toByte(), 0))

    /** Answers "report stored records": each reading (mg/dL, sent in kg/L as the profile's SFLOAT), then the response code. */
    fun answerRecords() {
        // seq starts at 0 and follows the list order.
        readings.forEachIndexed { seq, (time, mgdl) ->
            val value = measurement.apply { setValue(ByteArray(12)) }
            // Offset 0 holds the flags byte, offsets 1 and 2 the sequence, and offsets 3 and 4 the
            // year.
            value.setValue(0x02, FORMAT_UINT8, 0)
            value.setValue(seq, FORMAT_UINT16, 1)
            value.setValue(time.get(Calendar.YEAR), FORMAT_UINT16, 3)
            // Month through second fill offsets 5 to 9. Calendar.MONTH counts from zero, so
            // January (0) is sent as 1.
            listOf(Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND).forEachIndexed { i, field ->
                value.setValue(time.get(field) + if (field == Calendar.MONTH) 1 else 0, FORMAT_UINT8, 5 + i)
            }
            // An SFLOAT at offsets 10 and 11 with exponent -5: 100 mg/dL is sent as 100 × 10^-5 =
            // 0.001 kg/L.
            value.setValue(mgdl, -5, BluetoothGattCharacteristic.FORMAT_SFLOAT, 10)
            indicate(measurement, value.value)
        }
        // Sent only after every record, closing the report.
        indicate(racp, byteArrayOf(0x06, 0x00, 0x01, 0x01))
    }
}
