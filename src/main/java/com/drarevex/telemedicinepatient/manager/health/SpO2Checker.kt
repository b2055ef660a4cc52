/*
 * Polls the current meter for SpO2 readings, handling the devices in the list one after another.
 * For each one it keeps only the last reading whose SpO2 and pulse are both positive as that
 * device's record. Every entry polls the same mMeter. It reads once a second until the scope is
 * cancelled, a read throws, or mMeter is not exactly a TD8255.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.taidoc.pclinklibrary.meter.TD8255
import com.taidoc.pclinklibrary.meter.record.AbstractRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 *  讀取血氧資料
 */
suspend fun BlueDeviceManager.checkNewReadings(
    coroutineScope: CoroutineScope,
    deviceRecordDatas: List<DeviceRecordData>
) {
    deviceRecordDatas.forEachIndexed { index, deviceRecordData ->
        LogUtil.d("BleDeviceManager", "[SPO2 checkNewReading START] device(${index}) 開始取得血氧量測數據")

        var count = 0
        var latestRecordString = ""
        var latestRecord: AbstractRecord? = null

        // There is no count limit, so while reads succeed and the scope stays active, polling
        // never ends.
        while (coroutineScope.isActive) {
            // This is an exact class match, so a subclass of TD8255 stops the loop.
            if (mMeter?.javaClass == TD8255::class.java) {

                //讀取record
                try {
                    val spO2Record = (mMeter as TD8255).checkNewReading()
                    val spO2 = spO2Record.spO2
                    val pulse = spO2Record.pulse
                    val measureDate = CalendarUtil.getMeasureDate(spO2Record.measureTime)
                    LogUtil.d(
                        "BleDeviceManager",
                        "[SPO2 checkNewReading READ] 第${count}筆數據 ${spO2}/${pulse}/${measureDate}"
                    )

                    // 只保留血氧與脈搏皆有效的最新一筆資料
                    if (spO2 > 0 && pulse > 0) {
                        latestRecordString = "第${count}筆數據 ${spO2}/${pulse}/${measureDate}"
                        latestRecord = spO2Record
                    }
                    // count rises on every read, valid or not. If reads 0 and 1 are invalid and
                    // read 2 is valid, the saved string names read 2.
                    count++

                    delay(1000)
                } catch (e: Exception) {
                    LogUtil.d("BleDeviceManager", "[SPO2 checkNewReading READ] 第${count}筆數據 讀取時發生問題! ${e.message}")
                    break
                }

            } else {
                LogUtil.d("BleDeviceManager", "[SPO2 checkNewReading READ] Not TD8255～Stop Reading")
                break
            }
        }
        // 取回來的資料只保留最後一筆有效資料
        LogUtil.d("BleDeviceManager", "[SPO2 checkNewReading Break] latestRecord $latestRecordString")
        // If no valid reading arrived, the existing records are left untouched.
        latestRecord?.let {
            deviceRecordData.records = listOf(it)
        }
        LogUtil.d("BleDeviceManager", "[SPO2 checkNewReading END] device record = ${deviceRecordData.records}")
    }
}
