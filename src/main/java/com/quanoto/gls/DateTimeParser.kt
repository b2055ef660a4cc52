/*
 * Decodes a seven-byte date and time from a characteristic value starting at offset: a
 * little-endian uint16 year, then one byte each for month, day, hours, minutes and seconds. A zero
 * year, month or day leaves that Calendar field unset instead of setting it.
 */
package com.quanoto.gls

import android.bluetooth.BluetoothGattCharacteristic
import java.util.Calendar

/**
 * 解析基于 Bluetooth GATT 特征的蓝牙设备数据的实用程序。
 */

object DateTimeParser {

    /**
     * 从 Bluetooth GATT 特征中解析日期和时间数据。
     *
     * @param bytes BluetoothGattCharacteristic 其值包含二进制数据。
     * @param offset 指定开始读取值的位置偏移的整数（从 0 开始）。
     * @return Calendar 包含解析的日期和时间，或通过 null 如果无法从原点解析时间戳。
     */
    fun parse(bytes: BluetoothGattCharacteristic, offset: Int): Calendar? {
        val calendar = Calendar.getInstance()

        // Example: bytes E5 07 03 0F 08 1E 00 give year 2021, month 3, day 15 and time 08:30:00.
        val year = bytes.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset)
        val month = bytes.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 2)
        val day = bytes.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 3)
        val hours = bytes.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 4)
        val minutes = bytes.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 5)
        val seconds = bytes.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset + 6)

        // getIntValue gives null when a field runs past the end of the value, so a value shorter
        // than offset + 7 bytes yields null.
        if (year == null || month == null || day == null || hours == null || minutes == null || seconds == null) {
            return null
        }

        if (year > 0) {
            calendar.set(Calendar.YEAR, year)
        } else {
            calendar.clear(Calendar.YEAR)
        }

        if (month > 0) {
            // Calendar months start at 0, so month 3 becomes March.
            calendar.set(Calendar.MONTH, month-1)
        } else {
            calendar.clear(Calendar.MONTH)
        }

        if (day > 0) {
            calendar.set(Calendar.DAY_OF_MONTH, day)
        } else {
            calendar.clear(Calendar.DAY_OF_MONTH)
        }

        calendar.set(Calendar.HOUR_OF_DAY, hours)
        calendar.set(Calendar.MINUTE, minutes)
        calendar.set(Calendar.SECOND, seconds)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar
    }
}
