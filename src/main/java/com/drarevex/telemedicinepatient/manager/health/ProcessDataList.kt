/*
 * Converts at most the first 30 device records into user-tagged measurement lists, running one
 * coroutine per record in the receiver scope. Each record's subtype picks the category for the
 * last-sync lookup and the manager converter that handles it. Unsupported types give null. All
 * results are awaited together, nulls are dropped, the lists are flattened, and the whole is
 * sorted by measure time. A null input list returns null.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.model.device_data.AbsDeviceData
import com.lormetro.vuioht.model.device_data.VUBloodPressure
import com.lormetro.vuioht.model.device_data.VUGlucose
import com.lormetro.vuioht.model.device_data.VUPulseOximetry
import com.lormetro.vuioht.model.device_data.VUTemperature
import com.lormetro.vuioht.model.device_data.VUWeight
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.processDataList(
    dataList: List<AbsDeviceData>?,
    manager: RossmaxManager,
    matchDevices: List<RossmaxDeviceData>,
    dataClass: Class<*>
): List<RossmaxManager.MeasureDataWithUser>? {
    LogUtil.i("RossmaxManager", "[processDataList] Start!共${dataList?.size}筆資料")

    // Indexes 30 and above map to null instead of a Deferred. For example, 45 records launch 30
    // async jobs, and the filterNotNull below drops the other 15 entries.
    val deferredList = dataList?.mapIndexed { index, data ->
        if (index >= 30) {
            LogUtil.d("RossmaxManager", "[processDataList] [$index]超過30筆 Return")
            null
        } else {
            // The async jobs run concurrently in the caller's scope. If any converter throws, the
            // awaitAll below fails too.
            async {
                when (data) {
                    is VUBloodPressure -> {
                        // Blood pressure gets its date from getLastDateByUser, while the other
                        // four categories call getLastSyncDate.
                        val lastSyncDate = manager.getLastDateByUser(matchDevices, MeasureCategoryCode.BLOOD_PRESSURE)
                        manager.getBloodPressureValue(index = index, record = data, lastSyncTime = lastSyncDate)
                    }

                    is VUGlucose -> {
                        val lastSyncDate = manager.getLastSyncDate(matchDevices, MeasureCategoryCode.BLOOD_GLUCOSE)
                        manager.getBloodGlucoseValue(index = index, record = data, lastSyncTime = lastSyncDate)
                    }

                    is VUPulseOximetry -> {
                        val lastSyncDate = manager.getLastSyncDate(matchDevices, MeasureCategoryCode.BLOOD_OXYGEN)
                        manager.getSpO2Value(index = index, record = data, lastSyncTime = lastSyncDate)
                    }

                    is VUTemperature -> {
                        val lastSyncDate = manager.getLastSyncDate(matchDevices, MeasureCategoryCode.BODY_TEMPERATURE)
                        manager.getTemperatureValue(index = index, record = data, lastSyncTime = lastSyncDate)
                    }

                    is VUWeight -> {
                        val lastSyncDate = manager.getLastSyncDate(matchDevices, MeasureCategoryCode.BODY)
                        manager.getWeightScaleValue(index = index, record = data, lastSyncTime = lastSyncDate)
                    }

                    else -> {
                        // This logs the caller-supplied dataClass, not the runtime type of data.
                        LogUtil.d("RossmaxManager", "[processDataList] not support $dataClass")
                        null
                    }
                }
            }
        }
    }?.filterNotNull()

    // This runs after the jobs are launched but before any is awaited, so conversions may still be
    // in progress.
    LogUtil.d("RossmaxManager", "[processDataList] 資料處理結束")
    // awaitAll keeps input order. Null converter results are removed, the per-record lists are
    // merged into one, and sortedBy orders them ascending by measureTime, keeping input order when
    // times are equal.
    return deferredList?.awaitAll()?.filterNotNull()?.flatten()?.sortedBy { it.measureTime }

}
