/*
 * Runs one Health Connect sync pass. It fetches the server's per-category sync status, then for
 * each granted permission reads records from a start time taken from that category's last sync
 * date. Steps and exercise are read and uploaded on their own before anything else. Every other
 * type handled by the when block goes into one shared list, which is sorted with
 * healthDataSortComparator and uploaded in chunks at the end. All reads share one fallback start
 * instant, computed once, for categories the server has no date for.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.manager.health.model.HealthConnectRecordType
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.LogUtil

/**
 * Every log line in this file uses this tag.
 */
private const val TAG = "HealthConnectManager"

/**
 * Reads the server's sync status, uploads steps and exercise records for the granted permissions,
 * then collects the remaining granted record types into one list and uploads it in chunks.
 * Each type starts from its last sync date, or from the default start time when none is known.
 */
internal suspend fun collectHealthDataSyncStatus(permissionGrantedList: List<String>): HealthConnectManager.HealthDataSyncStatus {
    LogUtil.i(TAG, "[getHealthDataSyncStatus] Start")
    // One status request serves every category below, and each branch searches this same
    // response.data list instead of asking the server again.
    val response = ApiHelper.Phr.getHealthDataSyncStatus()
    // A null response, success set to false, or null data each end the pass here before any record
    // is read. The message passed on is null when the response itself is null.
    if (response == null || !response.success || response.data == null) {
        return HealthConnectManager.HealthDataSyncStatus.FailToSync(response?.message)
    }

    // filter step data
    val beforeTimeKey =
        CalendarUtil.getBeforeTime(1L)
    // beforeTimeKey is computed once, so every category without a server date starts from the same
    // instant, however long the reads below take.
    LogUtil.d(TAG, "create filter start time obj.：$beforeTimeKey")

    // firstOrNull followed by run makes the steps block execute at most once, even if the steps
    // permission appears several times in the list. When the permission is absent the whole block
    // is skipped.
    permissionGrantedList.firstOrNull {
        it == HealthConnectRecordType.STEPS.permission // Only collect step data under permission
    }?.run {
        // Only status entries of the Google Health channel count, and if several match the steps
        // category code, the first one wins.
        val syncStatus = response.data
            ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
            ?.firstOrNull {
                it.measureCategory == MeasureCategoryCode.STEPS.code
            }
        // Unlike the other types, the steps start time is not advanced by a second: a lastSyncDate
        // of 10:00:00 queries from 10:00:00 itself.
        val startTime =
            syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) } ?: beforeTimeKey
        // The steps read also receives the matched entry's measureUUID, which becomes an empty
        // string when no entry or UUID exists.
        val stepData = HealthConnectManager.getStepsRecord(startTime, syncStatus?.measureUUID.orEmpty())
        // Steps go through uploadStepData, a separate path from the chunked upload used for every
        // other type, and a null read skips the upload.
        if (stepData != null) {
            val uploadResult = HealthConnectManager.uploadStepData(stepData)
        }
    }

    // Exercise records are read and uploaded here, before the other types are read, so they never
    // enter the merged list below.
    permissionGrantedList.firstOrNull {
        it == HealthConnectRecordType.EXERCISE.permission // Only collect exercise data under permission
    }?.run {
        val syncStatus = response.data
            ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
            ?.firstOrNull {
                it.measureCategory == MeasureCategoryCode.EXERCISE.code
            }
        // The one-second shift applies to both sides of the elvis. A lastSyncDate parsed as
        // 10:00:00 gives a start of 10:00:01, and the fallback instant is shifted the same way.
        val startTime =
            (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                ?: beforeTimeKey).plusSeconds(1)
        val exerciseData = HealthConnectManager.getExerciseRecord(startTime)
        if (exerciseData != null) {
            val uploadResult = HealthConnectManager.uploadHealthDataInChunks(exerciseData)
        }
    }

    // The list is typed Any because each branch appends a different record list, and only its
    // MeasureData elements reach the upload.
    val listOfRecordData = mutableListOf<Any>()
    // The when has no else branch, so steps, exercise and any unlisted permission do nothing here.
    // Unlike the firstOrNull blocks above, a permission listed twice is read twice and its records
    // are added twice.
    permissionGrantedList.forEach { permission ->
        when (permission) {
            HealthConnectRecordType.SLEEP.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.SLEEP.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                // A null result adds nothing, because run only appends a non-null list.
                HealthConnectManager.getSleepRecords(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            HealthConnectRecordType.BLOOD_PRESSURE.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.BLOOD_PRESSURE.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getBloodPressureRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            HealthConnectRecordType.HEART_RATE.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.HEART_RATE.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getHeartRateRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            // Basal metabolic rate looks up the BODY category, the same entry weight uses, so both
            // start from one shared sync date.
            HealthConnectRecordType.BASAL_METABOLIC_RATE.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.BODY.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getBMRRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            // Resting heart rate reads the HEART_RATE category entry, so it shares its start time
            // with the heart-rate branch.
            HealthConnectRecordType.RESTING_HEART_RATE.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.HEART_RATE.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getRestingHeartRateRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            HealthConnectRecordType.BLOOD_GLUCOSE.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.BLOOD_GLUCOSE.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getBloodGlucoseRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            HealthConnectRecordType.OXYGEN_SATURATION.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.BLOOD_OXYGEN.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getBloodOxygenRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            HealthConnectRecordType.RESPIRATORY_RATE.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.RESPIRATORY_RATE.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getRespiratoryRateRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            HealthConnectRecordType.HEIGHT.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.HEIGHT.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getHeightRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            HealthConnectRecordType.WEIGHT.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.BODY.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getWeightRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }

            HealthConnectRecordType.BODY_TEMPERATURE.permission -> {
                val syncStatus = response.data
                    ?.filter { it.channel == HealthConnectManager.CHANNEL_GOOGLE_HEALTH }
                    ?.firstOrNull {
                        it.measureCategory == MeasureCategoryCode.BODY_TEMPERATURE.code
                    }
                val startTime =
                    (syncStatus?.lastSyncDate?.let { CalendarUtil.parseStringToInstant(it) }
                        ?: beforeTimeKey).plusSeconds(1)
                HealthConnectManager.getBodyTemperatureRecord(startTime)?.run {
                    listOfRecordData.addAll(this)
                }
            }
        }
    }

    LogUtil.d(TAG, "[getRecord] getData Done")
    // Order the merged records before the chunked upload.
    listOfRecordData.sortWith(healthDataSortComparator())
    // Elements that are not MeasureData are dropped here after sorting. filterIsInstance keeps the
    // relative order of the rest, so the chunks follow the sorted order.
    val result = HealthConnectManager.uploadHealthDataInChunks(listOfRecordData.filterIsInstance<MeasureData>())
    LogUtil.d(TAG, "[getRecord] upload result = $result")

    // Success is returned whenever the status request succeeded, whatever the step, exercise and
    // chunked upload results were, since those results are at most logged.
    return HealthConnectManager.HealthDataSyncStatus.Success
}

/** Orders the merged records of all types by their measure time. */
internal fun healthDataSortComparator(): Comparator<Any> =
    MeasureTimeComparator<Any>()
