/*
 * Reads stored glucose records from a Bluetooth LE meter and publishes connection, device-info,
 * record and error events through a shared flow. After connect, the GATT callbacks run a fixed
 * chain. Service discovery stores the four characteristics needed, the model number read leads to
 * the serial number read, then glucose measurement notifications are enabled, then record access
 * control point indications, and only that last descriptor write starts readAllRecords. Each step
 * starts from the callback of the one before, because Android handles one GATT operation at a
 * time. Measurements collect in glucoseRecords until the meter answers the report-stored-records
 * command, when the batch is emitted and the list is cleared.
 */
package com.quanoto.gls

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import android.util.Log
import com.quanoto.ble.BleManager
import com.quanoto.ble.BleUtils
import com.quanoto.ext.getDeviceModel
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The caller supplies the scope that every event emission and delayed write runs in. bleManager
 * owns the actual GATT connection.
 */
class GlucoseService(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val bleManager: BleManager = BleManager(context)
) {
    companion object {
        private const val TAG = "GlucoseService"

        val GLUCOSE_SERVICE_UUID: UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb")
        private val DEVICE_INFORMATION_SERVICE_UUID: UUID =
            UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB")
        private val MODEL_NUMBER_CHARACTERISTIC: UUID =
            UUID.fromString("00002A24-0000-1000-8000-00805F9B34FB")
        private val SERIAL_NUMBER_CHARACTERISTIC: UUID =
            UUID.fromString("00002A25-0000-1000-8000-00805F9B34FB")
        private val GM_CHARACTERISTIC: UUID = UUID.fromString("00002A18-0000-1000-8000-00805f9b34fb")
        internal val RACP_CHARACTERISTIC: UUID =
            UUID.fromString("00002A52-0000-1000-8000-00805f9b34fb")
        private val CLIENT_CONFIG_DESCRIPTOR: UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /**
         * Request opcodes written into the first byte of the RACP value, and response opcodes read
         * back from the first byte of its indications.
         */
        private const val OP_CODE_REPORT_STORED_RECORDS =
            0x01
        private const val OP_CODE_REPORT_NUMBER_OF_RECORDS =
            0x04
        private const val OP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE =
            0x05
        private const val OP_CODE_RESPONSE_CODE = 0x06

        private const val FILTER_TYPE_SEQUENCE_NUMBER = 0x01
        private const val OPERATOR_ALL_RECORDS = 0x01
    }

    /**
     * All four are filled only by onServicesDiscovered, and only when their service is present.
     * The RACP one is dereferenced with !! later, so readAllRecords and the RACP indication
     * handling need discovery to have found it.
     */
    private var glucoseMeasurementCharacteristic: BluetoothGattCharacteristic? = null
    private var recordAccessControlPointCharacteristic: BluetoothGattCharacteristic? = null
    private var modelNumberCharacteristic: BluetoothGattCharacteristic? = null
    private var serialNumberCharacteristic: BluetoothGattCharacteristic? = null

    /**
     * Created with no replay and no buffer, so an event emitted while nothing collects events is
     * dropped, and emit suspends until current collectors take it.
     */
    private val glucoseEvents = MutableSharedFlow<GlucoseEvent>()
    val events: SharedFlow<GlucoseEvent> = glucoseEvents.asSharedFlow()

    /**
     * Set from the model number read and copied into the DeviceInfo built after the serial number
     * read, so that read order matters.
     */
    var modelName: String = ""
    /**
     * Grows with each GM notification that carries a concentration. It is emptied only after a
     * response to the report-stored-records opcode.
     */
    private val glucoseRecords = mutableListOf<GlucoseRecord>()
    /**
     * Set on connection and not reset on disconnect in this class.
     */
    var connectedDevice: BluetoothDevice? = null

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            // Only CONNECTED and DISCONNECTED are handled. The status argument is not checked, and
            // a callback without a device is ignored.
            gatt?.let { bluetoothGatt ->
                val device = bluetoothGatt.device ?: return
                coroutineScope.launch {
                    when (newState) {
                        BluetoothProfile.STATE_CONNECTED -> {
                            connectedDevice = device
                            emitEvent(GlucoseEvent.Connected(device))
                            // Service discovery starts the whole read chain. Its result arrives in
                            // onServicesDiscovered.
                            bluetoothGatt.discoverServices()
                        }

                        BluetoothProfile.STATE_DISCONNECTED -> {
                            emitEvent(GlucoseEvent.Disconnected(device))

                            // Turns off both subscriptions before close so the meter's client
                            // configuration is written back to disabled where the link still
                            // allows it.
                            glucoseMeasurementCharacteristic?.let { characteristic ->
                                disableNotification(
                                    bluetoothGatt,
                                    characteristic
                                )
                            }
                            recordAccessControlPointCharacteristic?.let { characteristic ->
                                disableNotification(
                                    bluetoothGatt,
                                    characteristic
                                )
                            }

                            bluetoothGatt.close()
                        }
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                gatt.services.forEach { service: BluetoothGattService ->
                    when (service.uuid) {
                        DEVICE_INFORMATION_SERVICE_UUID -> {
                            modelNumberCharacteristic =
                                service.getCharacteristic(MODEL_NUMBER_CHARACTERISTIC)
                            serialNumberCharacteristic =
                                service.getCharacteristic(SERIAL_NUMBER_CHARACTERISTIC)
                        }

                        GLUCOSE_SERVICE_UUID -> {
                            glucoseMeasurementCharacteristic =
                                service.getCharacteristic(GM_CHARACTERISTIC)
                            recordAccessControlPointCharacteristic =
                                service.getCharacteristic(RACP_CHARACTERISTIC)
                        }
                    }
                }

                // Every one of the four characteristics must exist. If any is missing, the link is
                // dropped and an Error event is emitted instead of starting the reads.
                if (glucoseMeasurementCharacteristic != null &&
                    recordAccessControlPointCharacteristic != null &&
                    modelNumberCharacteristic != null &&
                    serialNumberCharacteristic != null
                ) {
                    readDeviceInfo(gatt)
                } else {
                    Log.e(TAG, "Missing required characteristics")
                    gatt.disconnect()
                    emitEvent(GlucoseEvent.Error("Missing required characteristics"))
                }
            } else {
                Log.e(TAG, "Service discovery failed with status: $status")
                emitEvent(GlucoseEvent.Error("Service discovery failed with status: $status"))
            }
        }

        private fun readDeviceInfo(gatt: BluetoothGatt) {
            Log.d(TAG, "readDeviceInfo: Reading Model Number and Serial Number")
            // Only the model number is read here. The serial number read is issued from
            // onCharacteristicRead after this read completes, because a second GATT request
            // started before then would not be queued.
            gatt.readCharacteristic(modelNumberCharacteristic)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                when (characteristic.uuid) {
                    MODEL_NUMBER_CHARACTERISTIC -> {
                        // Both device-info strings are read from offset 0, so the whole
                        // characteristic value becomes the string.
                        val modelNumber = characteristic.getStringValue(0)
                        Log.d(TAG, "Model Number: $modelNumber")
                        modelName = modelNumber.getDeviceModel()
                        gatt.readCharacteristic(serialNumberCharacteristic)
                    }

                    SERIAL_NUMBER_CHARACTERISTIC -> {
                        val serialNumber = characteristic.getStringValue(0)
                        Log.d(TAG, "Serial Number: $serialNumber")
                        val deviceInfo = DeviceInfo(
                            "Serial Number", serialNumber, modelName, connectedDevice
                        )
                        coroutineScope.launch {
                            glucoseEvents.emit(GlucoseEvent.DeviceInfoReceived(deviceInfo))
                        }
                        // Notification setup waits until both device-info reads have finished,
                        // keeping one GATT operation in flight at a time.
                        enableGlucoseMeasurementNotification(gatt)
                    }

                    else -> {
                        Log.w(
                            TAG,
                            "onCharacteristicRead: Unknown characteristic UUID: ${characteristic.uuid}"
                        )
                    }
                }
            } else {
                Log.e(
                    TAG,
                    "onCharacteristicRead: Read failed for characteristic: ${characteristic.uuid}, status: $status"
                )
                // A failed read stops the chain here. Neither the serial read nor the notification
                // setup follows.
                emitEvent(
                    GlucoseEvent.Error(
                        "Read failed for characteristic: ${characteristic.uuid}, status: $status"
                    )
                )
            }
        }

        private fun enableGlucoseMeasurementNotification(gatt: BluetoothGatt) {
            Log.d(
                TAG,
                "enableGlucoseMeasurementNotification: Enabling GlucoseMeasurement Notification"
            )
            // The chain resumes in onDescriptorWrite once the descriptor write for the GM
            // characteristic reports success.
            BleUtils.enableNotification(
                gatt, glucoseMeasurementCharacteristic!!, CLIENT_CONFIG_DESCRIPTOR
            )
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                coroutineScope.launch {
                    // Successful writes are only logged. Failed writes produce no event.
                    if (characteristic?.uuid == RACP_CHARACTERISTIC) {
                        Log.d(TAG, "RACP command sent successfully")
                    }
                }
            }
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            when (status) {
                BluetoothGatt.GATT_SUCCESS -> {

                    // Each successful descriptor write advances one step. A GM write enables RACP
                    // indications, and an RACP write starts readAllRecords.
                    if (GM_CHARACTERISTIC == descriptor.characteristic.uuid) {
                        Log.e(TAG, "enable RecordAccessControlPoint indication")
                        BleUtils.enableIndication(
                            gatt,
                            recordAccessControlPointCharacteristic!!,
                            CLIENT_CONFIG_DESCRIPTOR
                        )
                    }
                    if (RACP_CHARACTERISTIC == descriptor.characteristic.uuid) {
                        Log.e(TAG, "onRecordAccessControlPointIndicationsEnabled")
                        readAllRecords()
                    }
                }

                BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> {
                    // An error event is emitted only when the device still has a bond state other
                    // than BOND_NONE. With BOND_NONE this branch does nothing and the chain
                    // stalls.
                    if (gatt.device.bondState != BluetoothDevice.BOND_NONE) {
                        Log.w(TAG, "Phone has lost bonding information")
                        emitEvent(GlucoseEvent.Error("Phone has lost bonding information"))
                        return
                    }
                }

                else -> {
                    Log.e(TAG, "onDescriptorWrite error $status")
                    emitEvent(GlucoseEvent.Error("onDescriptorWrite error $status"))
                }
            }
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {

            when (characteristic.uuid) {
                GM_CHARACTERISTIC -> {
                    // Bit 0x01 of the flags byte selects whether a signed 16-bit minute offset
                    // follows the time stamp. Bit 0x02 selects whether a concentration field
                    // follows.
                    val flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)
                    val timeOffsetPresent = (flags and 0x01) != 0
                    val concentrationUnit = (flags and 0x02) != 0

                    // Time stamp 欄位從 byte offset 3 開始，長度 7 bytes
                    val timestamp = DateTimeParser.parse(characteristic, 3)
                    // 10 is the first offset after the 7-byte time stamp that starts at 3. With an
                    // offset present, the offset is read from bytes 10–11 and the concentration
                    // moves to 12. Without one, the concentration is read at 10.
                    var timeOffset = 10

                    if (timeOffsetPresent) {
                        val offsetMinutes = characteristic.getIntValue(
                            BluetoothGattCharacteristic.FORMAT_SINT16, timeOffset
                        )
                        timeOffset = 12

                        // 加入 Time Offset 到 Time Stamp
                        timestamp?.add(Calendar.MINUTE, offsetMinutes)
                    }

                    // Measurements without bit 0x02 are not added to glucoseRecords at all.
                    if (concentrationUnit) {
                        // Concentration 欄位位置緊接在 Time Stamp / Time Offset 欄位後
                        val concentration = characteristic.getFloatValue(
                            BluetoothGattCharacteristic.FORMAT_SFLOAT, timeOffset
                        )

                        // The concentration is the SFLOAT value as sent, with no unit conversion.
                        // The date stays null when the time stamp could not be parsed.
                        val record = GlucoseRecord(
                            date = timestamp?.time, glucoseValue = concentration
                        )

                        glucoseRecords.add(record)
                        Log.i(TAG, "接收到血糖數據: $record")


                    }
                }

                else -> {
                    // Every characteristic other than GM is handled as an RACP indication, and its
                    // first byte is read as the opcode. Opcodes other than the two below are
                    // ignored.
                    val recordNumber = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8, 0
                    )

                    when (recordNumber) {
                        OP_CODE_NUMBER_OF_STORED_RECORDS_RESPONSE -> {
                            // The record count sits as UINT16 at bytes 2–3. It is only logged, and
                            // the follow-up request asks for all records even when the count is 0.
                            val value = characteristic.getIntValue(
                                BluetoothGattCharacteristic.FORMAT_UINT16, 2
                            )
                            Log.e(TAG, "請求的紀錄數: $value")
                            setOpCode(
                                recordAccessControlPointCharacteristic!!,
                                OP_CODE_REPORT_STORED_RECORDS,
                                OPERATOR_ALL_RECORDS
                            )
                            coroutineScope.launch {
                                // After a 3-second pause, the characteristic that sent this
                                // indication is written with its current value. The API 33+
                                // overload passes that value explicitly, while older versions send
                                // the value stored on the characteristic.
                                delay(3000)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    gatt.writeCharacteristic(
                                        characteristic,
                                        characteristic.value,
                                        BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                                    )
                                } else {
                                    gatt.writeCharacteristic(characteristic)
                                }
                            }
                        }

                        OP_CODE_RESPONSE_CODE -> {
                            val opcode = characteristic.getIntValue(
                                BluetoothGattCharacteristic.FORMAT_UINT8, 2
                            )
                            // Byte 2 holds the opcode being answered and byte 3 its result code.
                            val responseCode = characteristic.getIntValue(
                                BluetoothGattCharacteristic.FORMAT_UINT8, 3
                            )
                            Log.d(TAG, "Response result for: $opcode is: $responseCode")
                            // The batch is emitted whatever the response code is. toList copies
                            // the records before clear runs inside the same coroutine, so the
                            // emitted list keeps them.
                            if (opcode == OP_CODE_REPORT_STORED_RECORDS) {
                                Log.d(TAG, "所有數據已接收完畢，共 ${glucoseRecords.size} 筆")
                                coroutineScope.launch {
                                    glucoseEvents.emit(GlucoseEvent.RecordsReceived(glucoseRecords.toList()))
                                    glucoseRecords.clear()
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    fun connect(device: BluetoothDevice) {
        // Registers this class's callback, so every GATT event for the connection arrives in
        // gattCallback.
        bleManager.connect(device, gattCallback)
    }

    fun disconnect() {
        // Cleanup of notifications and the gatt object happens later, in the STATE_DISCONNECTED
        // callback.
        bleManager.disconnect()
    }

    fun readAllRecords() {
        Log.d(TAG, "[readAllRecords]")
        // Waits 3 seconds, then writes the report-number-of-records request. The reply arrives as
        // an RACP indication with opcode 0x05, which then triggers the report-stored-records
        // request.
        coroutineScope.launch {
            delay(3000)
            setOpCode(
                recordAccessControlPointCharacteristic!!,
                OP_CODE_REPORT_NUMBER_OF_RECORDS,
                OPERATOR_ALL_RECORDS
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bleManager.getGatt()?.writeCharacteristic(
                    recordAccessControlPointCharacteristic!!,
                    recordAccessControlPointCharacteristic!!.value,
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                )
            } else {
                // If bleManager has no gatt, the write is skipped without an event, and no records
                // will follow.
                bleManager.getGatt()?.writeCharacteristic(recordAccessControlPointCharacteristic!!)
            }
        }
    }

    private fun setOpCode(
        characteristic: BluetoothGattCharacteristic,
        opCode: Int,
        operator: Int,
        vararg params: Int
    ) {
        // The xor term is 0 with no params and 1 otherwise, adding the filter-type byte. With no
        // params the length is 2 (opcode, operator). With one param it is 1 + 2 + 2 = 5, and with
        // two it is 7.
        val length = ((if (params.size == 0) 1 else 0) xor 1) + 2 + params.size * 2
        characteristic.value = ByteArray(length)
        characteristic.setValue(opCode, BluetoothGattCharacteristic.FORMAT_UINT8, 0)
        characteristic.setValue(operator, BluetoothGattCharacteristic.FORMAT_UINT8, 1)

        // Params are written as UINT16 values starting at byte 3, after the sequence-number filter
        // type at byte 2. The two calls in this class pass no params, so their values are two
        // bytes.
        if (params.size != 0) { // Check if params array is not empty
            characteristic.setValue(
                FILTER_TYPE_SEQUENCE_NUMBER,
                BluetoothGattCharacteristic.FORMAT_UINT8,
                2
            )
            for ((index, param) in params.withIndex()) {
                characteristic.setValue(param, BluetoothGattCharacteristic.FORMAT_UINT16, 3 + index * 2)
            }
        }
    }

    private fun emitEvent(event: GlucoseEvent) {
        // Launching lets GATT callbacks, which cannot suspend, hand off events. Each event gets
        // its own coroutine, so delivery order between events is not fixed.
        coroutineScope.launch {
            glucoseEvents.emit(event)
        }
    }

    private fun disableNotification(
        gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic
    ) {
        // Local notification delivery is switched off first. The descriptor write then tells the
        // device to stop sending, using the disable value.
        gatt.setCharacteristicNotification(characteristic, false)
        val descriptor = characteristic.getDescriptor(CLIENT_CONFIG_DESCRIPTOR).apply {
            value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
        }
        gatt.writeDescriptor(descriptor)
    }
}
