/*
 * Reads a user's stored records from the connected meter. It first asks for the stored count, then
 * either reads a capped number of records one index at a time or reads them all in one call. It
 * logs the time taken.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.taidoc.pclinklibrary.constant.PCLinkLibraryEnum
import com.taidoc.pclinklibrary.meter.record.AbstractRecord
import java.time.Duration
import java.time.Instant

fun BlueDeviceManager.getStorageRecords(deviceName: String, user: PCLinkLibraryEnum.User): List<AbstractRecord?>? {
    LogUtil.d("BleDeviceManager", "[getStorageRecords] Start!")

    var records: List<AbstractRecord?>? = null
    // FORA W600 is always read in full here. readAndUploadMeasureData trims its data later and
    // keeps the newest items.
    val isForaW600 = deviceName == "FORA W600"
    // A null meter or a null reply gives a count of 0, which takes the read-all branch. There, a
    // null meter makes the result null.
    val storageCount = mMeter
        ?.getStorageNumberAndNewestIndex(user)
        ?.storageNumber
        ?: 0

    LogUtil.d("BleDeviceManager", "[getStorageRecords] storageNumber: $storageCount")
    val startTime = Instant.now()

    // 非 W600 且資料筆數過多時，只讀取前 getDataAmount 筆
    if (storageCount > BlueDeviceManager.getDataAmount && !isForaW600) {

        records = mutableListOf()
        // Reads indexes 0 until getDataAmount. If it were 30 and the meter held 100 records, 30
        // calls are made. A null meter adds null entries rather than skipping them.
        for (i in 0 until BlueDeviceManager.getDataAmount) {
            records.add(mMeter?.getStorageDataRecord(i, user))
        }
    } else {
        records = mMeter?.getAllStorageDataRecord(user)
    }
    LogUtil.d("BleDeviceManager", "[getStorageRecords] thread = ${Thread.currentThread().name}")
    LogUtil.d("BleDeviceManager", "[getStorageRecords] records = $records")

    val endTime = Instant.now()
    // seconds drops the fraction, so a 1.9 s read logs as 1 sec.
    val timeElapsed = Duration.between(startTime, endTime).seconds
    LogUtil.d("BleDeviceManager", "[getStorageRecords] End! spend time: $timeElapsed sec.")
    return records
}
