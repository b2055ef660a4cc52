/*
 * Turns raw meter records for one device into measurement data and uploads them. Each record is
 * converted in its own coroutine in the given scope. Its record class picks the converter, which
 * gets the last-sync entry for its category. The results are awaited together, flattened and
 * ordered by measure time. For FORA W600, only the newest getDataAmount items are kept before the
 * upload request is built, and the upload result is the returned state.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceConnectState
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.util.LogUtil
import com.taidoc.pclinklibrary.meter.record.BloodGlucoseRecord
import com.taidoc.pclinklibrary.meter.record.BloodPressureRecord
import com.taidoc.pclinklibrary.meter.record.CHOLRecord
import com.taidoc.pclinklibrary.meter.record.HBRecord
import com.taidoc.pclinklibrary.meter.record.HCTRecord
import com.taidoc.pclinklibrary.meter.record.KTRecord
import com.taidoc.pclinklibrary.meter.record.SpO2Record
import com.taidoc.pclinklibrary.meter.record.TemperatureRecord
import com.taidoc.pclinklibrary.meter.record.UARecord
import com.taidoc.pclinklibrary.meter.record.WeightScaleRecord
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Converts device.records, sorts them oldest first and uploads them. Null or empty results report
 * Success without uploading. Any exception except cancellation becomes FailToGetRecord with its message.
 */
suspend fun BlueDeviceManager.readAndUploadMeasureData(
    scope: CoroutineScope,
    device: DeviceRecordData
): BleDeviceConnectState {
    // Every step sits in one try, so a failure in any converter or in the upload becomes
    // FailToGetRecord rather than escaping.
    try {
        LogUtil.d("BleDeviceManager", "[getDataRecords] thread = ${Thread.currentThread().name}")
        LogUtil.d("BleDeviceManager", "[getDataRecords] -------${device.queryUser} 開始讀取資料 uuid = ${device.uuid} ------")

        // lastSyncData is keyed by MeasureCategoryCode. The blood glucose converter receives the
        // whole map, while the others receive only their own category's entry.
        val syncDataMap = device.lastSyncData
        val deviceName = device.name

        // 平行將每筆 AbstractRecord 轉換成對應的量測資料
        val measureDataList = device.records?.mapIndexed { index, record ->
            scope.async {
                // Each record becomes a Deferred running in the given scope, so conversions run in
                // parallel. index is the record's position in device.records. A null record
                // matches no type check and falls to else.
                when (record) {
                    is BloodPressureRecord -> getBloodPressureValue(
                        index,
                        record,
                        syncDataMap[MeasureCategoryCode.BLOOD_PRESSURE]
                    )

                    is BloodGlucoseRecord -> getBloodGlucoseValue(index, record, syncDataMap)

                    is TemperatureRecord -> getTemperatureValue(
                        index,
                        record,
                        syncDataMap[MeasureCategoryCode.BODY_TEMPERATURE]
                    )

                    is SpO2Record -> getSpO2Value(
                        index,
                        record,
                        syncDataMap[MeasureCategoryCode.BLOOD_OXYGEN]
                    )

                    is WeightScaleRecord -> {
                        // Only FORA W600 passes device.queryUser to the weight converter. Other
                        // scales use the call without it.
                        val weightLatestSyncData = when (deviceName) {
                            "FORA W600" -> getWeightScaleValue(
                                index,
                                record,
                                syncDataMap[MeasureCategoryCode.BODY],
                                device.queryUser
                            )

                            else -> getWeightScaleValue(
                                index,
                                record,
                                syncDataMap[MeasureCategoryCode.BODY]
                            )
                        }
                        weightLatestSyncData
                    }

                    is HCTRecord -> getHematocritValue(
                        index,
                        record,
                        syncDataMap[MeasureCategoryCode.HEMATOCRIT]
                    )

                    is HBRecord -> getHemoglobinValue(
                        index,
                        record,
                        syncDataMap[MeasureCategoryCode.HEMOGLOBIN]
                    )

                    is KTRecord -> getKetonesValue(
                        index,
                        record,
                        syncDataMap[MeasureCategoryCode.KETONES]
                    )

                    is UARecord -> getUricAcidValue(
                        index,
                        record,
                        syncDataMap[MeasureCategoryCode.URIC_ACID]
                    )

                    is CHOLRecord -> getCholesterolValue(
                        index,
                        record,
                        syncDataMap[MeasureCategoryCode.CHOLESTEROL]
                    )

                    else -> {
                        // This null, like any null converter result, is dropped later by
                        // filterNotNull.
                        LogUtil.d("BleDeviceManager", "[getDataRecords] else record = $record")
                        null
                    }
                }
            }
        }?.awaitAll()
            ?.filterNotNull()
            ?.flatten()
            ?.sortedBy { it.measureTime }
        // By here awaitAll has waited for every conversion, and any conversion exception is
        // rethrown into the catch. filterNotNull has removed null results, flatten has merged each
        // record's list into one, and sortedBy has ordered them by ascending measureTime.
        LogUtil.d("BleDeviceManager", "[getDataRecords] ------- ${device.queryUser} 資料讀取完畢, 準備開始排序------")
        // 將上傳的資料由舊到新排列

        if (measureDataList.isNullOrEmpty()) {
            LogUtil.d("BleDeviceManager", "[getDataRecords]  ------- ${device.queryUser} 無更新的資料可上傳  ------- ")
            return BleDeviceConnectState.Success
        }

        LogUtil.d(
            "BleDeviceManager",
            "[getDataRecords] ${device.queryUser} sortList size is ${measureDataList.size}"
        )
        // Logs every converted item before any trimming.
        measureDataList.forEachIndexed { index, data ->
            LogUtil.d("BleDeviceManager", "[getForaDataResult] (${device.uuid}) [$index] $data")
        }
        var sortList = measureDataList

        // The list is sorted oldest first, so the tail holds the newest items. With 45 items and
        // getDataAmount 30, subList(15, 45) keeps the 30 newest. Other devices are capped instead
        // when read in getStorageRecords.
        if (deviceName == "FORA W600" && sortList.size > BlueDeviceManager.getDataAmount) {
            LogUtil.d("BleDeviceManager", "[getDataRecords] w600 sortList size over 30")
            sortList = sortList.subList(sortList.size - BlueDeviceManager.getDataAmount, sortList.size)
            LogUtil.d("BleDeviceManager", "[getDataRecords] after sub, sortList.size = ${sortList.size}")
        }


        val uploadData = UploadAppDeviceDataRequest(
            device.uuid,
            sortList
        )
        LogUtil.d("BleDeviceManager", "[getDataRecords] ------- ${device.queryUser} 準備上傳的資料讀取完畢 ------")
        LogUtil.d("BleDeviceManager", "[getDataRecords] uploadData = $uploadData")

        // The state from uploadDeviceData is returned unchanged.
        val uploadResult = uploadDeviceData(uploadData)
        LogUtil.d("BleDeviceManager", "[getDataRecords] ------- ${device.queryUser} 資料上傳完畢 $uploadResult ----")
        return uploadResult
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of being reported as
        // FailToGetRecord.
        throw e
    } catch (e: Exception) {
        LogUtil.d("BleDeviceManager", "[getDataRecords] fail: $e")
        // e.message may be null, and it is passed on as is.
        return BleDeviceConnectState.FailToGetRecord(e.message)
    }
}
