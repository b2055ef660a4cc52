/*
 * Reads the current day's health records from Android Health Connect, converts them to MeasureData
 * entries and uploads them to the server. initHealthConnectClient checks the SDK status, which is
 * where the shared healthConnectClient gets created, and then checks granted permissions.
 * getHealthDataSyncStatus is the sync path. It handles steps first, through getStepsRecord and
 * uploadStepData, which decide between updating and inserting. It then calls one reader per
 * granted permission, pools their records and sends them through uploadHealthDataInChunks. Every
 * reader needs checkSDKStatus to have returned Available at least once beforehand, because that
 * call is the only place the client is assigned.
 */
package com.drarevex.telemedicinepatient.manager.health

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BloodGlucoseRecord
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyTemperatureRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.AggregateGroupByPeriodRequest
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.drarevex.telemedicinepatient.manager.health.model.HealthConnectAppState
import com.drarevex.telemedicinepatient.manager.health.model.HealthConnectRecordType
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.network.model.request.UpdateMeasureRecordRequest
import com.drarevex.telemedicinepatient.network.model.request.UploadCloudHealthDataRequest
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.Period
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

object HealthConnectManager {
    const val TAG = "HealthConnectManager"

    /**
     * Assigned only in checkSDKStatus on SDK_AVAILABLE. Any reader used before that throws on
     * access; the readers' catch blocks turn that into a null result.
     */
    private lateinit var healthConnectClient: HealthConnectClient

    /**
     * Read permissions for 14 record types. Exercise, steps and calories are read through
     * aggregation as well as direct reads, so their permissions belong here alongside the rest.
     */
    val HEALTH_CONNECT_PERMISSIONS = setOf(
        HealthPermission.getReadPermission(BloodPressureRecord::class),
        HealthPermission.getReadPermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(SleepSessionRecord::class),
        HealthPermission.getReadPermission(BasalMetabolicRateRecord::class),
        HealthPermission.getReadPermission(RestingHeartRateRecord::class),
        HealthPermission.getReadPermission(BloodGlucoseRecord::class),
        HealthPermission.getReadPermission(OxygenSaturationRecord::class),
        HealthPermission.getReadPermission(RespiratoryRateRecord::class),
        HealthPermission.getReadPermission(WeightRecord::class),
        HealthPermission.getReadPermission(HeightRecord::class),
        HealthPermission.getReadPermission(BodyTemperatureRecord::class),
    )

    val CHANNEL_GOOGLE_HEALTH = "GoogleHealth"
    /**
     * cancelHealthJob cancels whatever Job is stored here; while it is null the cancel call is
     * skipped.
     */
    var healthJob: Job? = null

    /**
     * initHealthConnectClient
     * <流程>
     * 初始化健康資訊後台
     * </流程>
     */
    suspend fun initHealthConnectClient(context: Context): HealthConnectAppState {
        LogUtil.d(TAG, "[initHealthConnectClient] Start")
        // No hint is requested here. Only Available goes on to the permission check; Unavailable
        // or RequiredUpdate is returned unchanged, so the caller decides what to show.
        val sdkState = checkSDKStatus(context, showHint = false)
        return when (sdkState) {
            HealthConnectAppState.Available -> checkPermissionsAndRun()
            else -> sdkState
        }
    }

    /**
     * checkSDKStatus
     * <流程>
     * 檢查sdk狀態
     * </流程>
     */
    fun checkSDKStatus(
        context: Context,
        showHint: Boolean = false
    ): HealthConnectAppState {
        val sdkState: HealthConnectAppState
        // getSdkStatus returns an Int constant. Any value not matched below, including future
        // ones, is treated as Unavailable.
        val sdkStatus = HealthConnectClient.getSdkStatus(context = context)
        LogUtil.d(TAG, "[checkSDKStatus] sdkState = $sdkStatus")
        when (sdkStatus) {
            // SDK不可用
            HealthConnectClient.SDK_UNAVAILABLE -> {
                sdkState = HealthConnectAppState.Unavailable(showHint)
            }
            // SDK必須更新
            HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> {
                sdkState = HealthConnectAppState.RequiredUpdate(showHint)
            }
            // SDK可用
            HealthConnectClient.SDK_AVAILABLE -> {
                // reinstance healthConnectClient when available
                healthConnectClient = HealthConnectClient.getOrCreate(context = context)
                // healthConnectClient was just re-created via getOrCreate in this branch, so a
                // successful status check always leaves a usable client for the readers.
                sdkState = HealthConnectAppState.Available
            }
            else -> {
                sdkState = HealthConnectAppState.Unavailable(showHint)
            }
        }
        return sdkState
    }

    /**
     * checkPermissionsAndRun
     * <流程>
     * 檢查sdk權限
     * </流程>
     */
    private suspend fun checkPermissionsAndRun(): HealthConnectAppState {
        val permissionController = healthConnectClient.permissionController
        val granted = permissionController.getGrantedPermissions()
        LogUtil.d(TAG, "[checkPermissionsAndRun] granted = $granted")
        // A single granted permission is enough for Authorized. Only a completely empty grant set
        // yields NotAuthorized, with isDenied false because a denial cannot be told apart from a
        // never-asked state here.
        return if (granted.isEmpty()) {
            HealthConnectAppState.NotAuthorized(isDenied = false)
        } else {
            HealthConnectAppState.Authorized(
                hashMap = convertGrantSetToHashMap(granted)
            )
        }
    }

    /**
     * 將授權狀態清單轉換成檔號上傳的表單
     */
    fun convertGrantSetToHashMap(grantList: Set<String>): HashMap<String, Boolean> {
        // Every known record type starts as false, so the map always carries all 14 keys even when
        // nothing is granted. For example, a grant set holding only the steps permission gives 14
        // entries: steps true and 13 false.
        return HashMap<String, Boolean>().apply {
            putAll(
                mapOf(
                    HealthConnectRecordType.STEPS.permission to false,
                    HealthConnectRecordType.EXERCISE.permission to false,
                    HealthConnectRecordType.TOTAL_CALORIES_BURNED.permission to false,
                    HealthConnectRecordType.SLEEP.permission to false,
                    HealthConnectRecordType.BLOOD_PRESSURE.permission to false,
                    HealthConnectRecordType.HEART_RATE.permission to false,
                    HealthConnectRecordType.BASAL_METABOLIC_RATE.permission to false,
                    HealthConnectRecordType.RESTING_HEART_RATE.permission to false,
                    HealthConnectRecordType.BLOOD_GLUCOSE.permission to false,
                    HealthConnectRecordType.OXYGEN_SATURATION.permission to false,
                    HealthConnectRecordType.RESPIRATORY_RATE.permission to false,
                    HealthConnectRecordType.WEIGHT.permission to false,
                    HealthConnectRecordType.HEIGHT.permission to false,
                    HealthConnectRecordType.BODY_TEMPERATURE.permission to false,

                    )
            )
            // Granted strings that match none of the preset keys are still added as extra true
            // entries rather than dropped; duplicates collapse into one key.
            grantList.forEach {
                put(it, true)
            }
        }
    }

    // 取消上傳手錶資料
    fun cancelHealthJob() {
        LogUtil.i(TAG, "cancelHealthJob")
        // Cancellation is cooperative: an upload already inside a network call stops only when
        // that call reaches a suspension point.
        healthJob?.cancel()
    }

    /**
     * Syncs today's data for each permission in the list and returns Success or Fail. Steps are
     * uploaded first and separately; a failed step upload returns at once, and no other type is
     * read. The remaining types are read one after another, in list order, and all their records
     * go up in one batched upload.
     */
    suspend fun getHealthDataSyncStatus(
        permissionGrantedList: List<String>
    ): HealthDataSyncStatus = coroutineScope {
        // 以今日零時作為讀取起點
        val startTime = CalendarUtil.getLocalDateTime(Instant.now())
            .toLocalDate()
            .atStartOfDay(CalendarUtil.twZone)
            .toInstant()

        // 步數需先判斷更新或新增，另外上傳
        if (HealthConnectRecordType.STEPS.permission in permissionGrantedList) {
            // No measureRecordUUID is passed, so getStepsRecord never builds updateData here and
            // every daily step total ends up in uploadData. A null result (read error) skips steps
            // silently and the sync continues.
            val stepData = getStepsRecord(startTime)
            if (stepData != null) {
                val stepStatus = uploadStepData(stepData)
                // Any step outcome other than Success, including a Fail carrying the server
                // message, is returned directly to the caller.
                if (stepStatus != HealthDataSyncStatus.Success) {
                    return@coroutineScope stepStatus
                }
            }
        }

        val measureData = ArrayList<MeasureData>()
        // A permission repeated in the list runs its reader twice and adds its records twice.
        // Strings matching no branch, such as the total-calories permission, contribute nothing;
        // calories reach the server only inside exercise records.
        permissionGrantedList.forEach { permission ->
            val records = when (permission) {
                HealthConnectRecordType.EXERCISE.permission -> getExerciseRecord(startTime)
                HealthConnectRecordType.HEART_RATE.permission -> getHeartRateRecord(startTime)
                HealthConnectRecordType.BLOOD_PRESSURE.permission -> getBloodPressureRecord(startTime)
                HealthConnectRecordType.SLEEP.permission -> getSleepRecords(startTime)
                HealthConnectRecordType.BASAL_METABOLIC_RATE.permission -> getBMRRecord(startTime)
                HealthConnectRecordType.RESTING_HEART_RATE.permission -> getRestingHeartRateRecord(startTime)
                HealthConnectRecordType.BLOOD_GLUCOSE.permission -> getBloodGlucoseRecord(startTime)
                HealthConnectRecordType.OXYGEN_SATURATION.permission -> getBloodOxygenRecord(startTime)
                HealthConnectRecordType.RESPIRATORY_RATE.permission -> getRespiratoryRateRecord(startTime)
                HealthConnectRecordType.HEIGHT.permission -> getHeightRecord(startTime)
                HealthConnectRecordType.WEIGHT.permission -> getWeightRecord(startTime)
                HealthConnectRecordType.BODY_TEMPERATURE.permission -> getBodyTemperatureRecord(startTime)
                else -> null
            }
            // A reader returns null only when it hit an exception; that type is skipped without
            // affecting the overall status.
            records?.let { measureData.addAll(it) }
        }

        // When no type produced records, no request is made and the result is Success.
        if (measureData.isEmpty()) HealthDataSyncStatus.Success else uploadHealthDataInChunks(measureData)
    }

    /**
     * 分批上傳測量資料，將 measureData 以 500 筆為單位切片並逐批上傳至伺服器。
     * 若任一批次上傳失敗，會立即停止後續批次並回傳 Fail 狀態及錯誤訊息。
     *
     * @param measureData 要上傳的測量資料清單
     * @return HealthDataSyncStatus 上傳結果狀態（Success 或 Fail）
     */
    internal suspend fun uploadHealthDataInChunks(measureData: List<MeasureData>): HealthDataSyncStatus {
        LogUtil.d(TAG, "[uploadHealthDataInChunks] START upload on ${measureData.size} records")

        // Sends batches one after another; for example, 1,234 records go as 500, 500 and 234. The
        // return inside the loop leaves the whole function, so batches already accepted stay on
        // the server when a later one fails. An empty list sends nothing and returns Success.
        measureData.chunked(500).forEachIndexed { index, chunk ->
            LogUtil.d(TAG, "[uploadHealthDataInChunks] start($index) with ${chunk.size} records")

            val request = UploadCloudHealthDataRequest(measureData = chunk)
            val response = ApiHelper.Phr.uploadCloudHealthData(request)

            // A batch counts as uploaded only when success is true and data is non-null. A null
            // response, meaning no reply object, fails with the fallback message.
            if (response?.success == true && response.data != null) {
                LogUtil.d(TAG, "[uploadHealthDataInChunks] success on batch($index)")
            } else {
                LogUtil.d(TAG, "[uploadHealthDataInChunks] fail on batch($index): ${response?.message}")
                return HealthDataSyncStatus.Fail(errorMsg = response?.message ?: "上傳失敗：未知錯誤")
            }
        }
        LogUtil.d(TAG, "[uploadHealthDataInChunks] upload END — all batches uploaded successfully")
        return HealthDataSyncStatus.Success
    }

    /**
     * 當步數要更新現有資料時就呼叫 updateMeasureRecord，若 updateMeasureRecord 失敗且 code === 13102 則合併 updateData 到 uploadData 再一起上傳
     *
     * if updData != null
     *  update success
     *  if uploadData is not empty
     *   upload uploadData (uploadHealthDataInChunks)
     *  else
     *   success
     * else (not include in updData)
     *  if uploadData is not empty
     *   upload uploadData (uploadHealthDataInChunks)
     *  else
     *   success
     *
     * @param measureData 要更新及新增的步數資料
     */
    internal suspend fun uploadStepData(measureData: StepMeasureData): HealthDataSyncStatus {
        LogUtil.d(TAG, "[uploadStepData] start: measureData $measureData")

        // case 1: 無需更新，僅有新增資料
        if (measureData.updateData == null) {
            // isNullOrEmpty smart-casts uploadData to non-null in this branch, which is why .size
            // and the upload call need no null handling.
            if (!measureData.uploadData.isNullOrEmpty()) {
                LogUtil.d(TAG, "[uploadStepData] only upload new data (${measureData.uploadData.size} records)")
                return uploadHealthDataInChunks(measureData.uploadData)
            } else {
                LogUtil.d(TAG, "[uploadStepData] nothing to update & upload")
                return HealthDataSyncStatus.Success
            }
        }

        // case 2: 需要更新，直接送 updateData
        val updateData = measureData.updateData
        // From here on updateData is known to be non-null, and a missing uploadData is treated the
        // same as an empty list.
        val uploadData = measureData.uploadData ?: emptyList()

        val response = ApiHelper.Phr.updateMeasureRecord(updateData)

        // Only an explicit success == true counts; a null response falls through to the failure
        // handling below.
        if (response?.success == true) {
            LogUtil.d(TAG, "[uploadStepData] update success")
            if (uploadData.isEmpty()) {
                LogUtil.d(TAG, "[uploadStepData] update success → nothing to upload")
                return HealthDataSyncStatus.Success
            } else {
                LogUtil.d(TAG, "[uploadStepData] update success → go to upload")
                return uploadHealthDataInChunks(uploadData)
            }
        }

        // case 3: 更新失敗，依 code 決定是否合併上傳
        LogUtil.d(TAG, "[uploadStepData] update failed: ${response?.code} ${response?.message}")

        val dataToUpload = when {
            // For this response code only, the update is turned into a plain MeasureData without
            // its uuid. It is placed ahead of the new records, so it is uploaded as a new entry in
            // the first batch.
            response?.code == "13102" -> {
                listOf(
                    MeasureData(
                        updateData.attributes,
                        updateData.measureCategory,
                        updateData.measureTime,
                        updateData.measureEndTime
                    )
                ) + uploadData
            }
            // For any other failure code the pending update is dropped, but the new records are
            // still uploaded. The final status then reflects only that upload, so it can be
            // Success even though the update failed.
            uploadData.isNotEmpty() -> {
                uploadData
            }
            else -> {
                emptyList()
            }
        }

        // Fail is returned only when the update failed and nothing is left to send.
        if (dataToUpload.isEmpty()) {
            LogUtil.d(TAG, "[uploadStepData] nothing to upload after failed update")
            return HealthDataSyncStatus.Fail(errorMsg = response?.message ?: "更新失敗")
        }

        LogUtil.d(TAG, "[uploadStepData] proceed to upload (${dataToUpload.size} records)")
        return uploadHealthDataInChunks(dataToUpload)
    }

    /**
     * getStepsRecord
     * <流程>
     * 精確的到天，時間戳記是00:00:00
     * </流程>
     */
    internal suspend fun getStepsRecord(startTime: Instant, measureRecordUUID: String = ""): StepMeasureData? {
        LogUtil.d(TAG, "[getStepsRecord] Start")

        // The step query ends at the moment of the call, so today's bucket holds the running total
        // so far.
        val endTime = Instant.now()
        // Hours, minutes and seconds are zeroed and the nanoseconds are left as they are. The
        // caller already passes local midnight, so this mainly guards other start times.
        val startDate = CalendarUtil.getLocalDateTime(startTime).withHour(0).withMinute(0).withSecond(0)
        LogUtil.d(TAG, "[getStepsRecord] startDate = ${CalendarUtil.getLocalDateTime(startTime)} -> $startDate")
        val endDate = CalendarUtil.getLocalDateTime(endTime)

        try {
            // Buckets are calendar days in local time. A range from today 00:00 to now gives one
            // bucket, while a start two days back gives up to three daily totals.
            val request = AggregateGroupByPeriodRequest(
                metrics = setOf(StepsRecord.COUNT_TOTAL),
                timeRangeFilter = TimeRangeFilter.between(startDate, endDate),
                timeRangeSlicer = Period.ofDays(1)
            )
            val periodResponse = healthConnectClient.aggregateGroupByPeriod(request)

            val uploadData = ArrayList<MeasureData>()
            var updateData: UpdateMeasureRecordRequest? = null
            LogUtil.d(TAG, "[getStepsRecode] response size: ${periodResponse.size} time: $startDate ~ $endDate")
            periodResponse.forEachIndexed { index, value ->
                val startDateString = CalendarUtil.getTaiwanDateTimeString(value.startTime)
                // Subtracting one nanosecond keeps a bucket that ends exactly at the next midnight
                // labelled with its own day rather than the following day.
                val endDateString = CalendarUtil.getTaiwanDateTimeString(value.endTime.minusNanos(1))
                val stepsNumber = value.result.get(StepsRecord.COUNT_TOTAL)
                LogUtil.d(TAG, "[getStepsRecode] <<$index>> [${value.startTime}(${startDateString}) ~ ${value.endTime}(${endDateString})] 累積: $stepsNumber 步")
                // A day with no step data returns a null count and produces no record at all,
                // rather than a zero.
                if (stepsNumber != null){
                    val record = mapOf(
                        StepsRecordType.STEPS_COUNT.code to stepsNumber.toString(),
                    )
                    val measureData = MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.STEPS.code,
                        measureTime = startDateString,
                        measureEndTime = endDateString,
                    )
                    // Only the bucket for the start day, and only when a record uuid is given,
                    // becomes the update. Other days, or every day when the uuid is empty, are
                    // queued as new records. If several days qualify, later ones would overwrite
                    // the single updateData slot.
                    if (measureRecordUUID.isNotEmpty() && value.startTime.toLocalDate() == startDate.toLocalDate()) {
                        updateData = UpdateMeasureRecordRequest(
                            uuid = measureRecordUUID,
                            attributes = measureData.attributes,
                            measureCategory = measureData.measureCategory,
                            measureTime = measureData.measureTime,
                            measureEndTime = measureData.measureEndTime,
                        )
                    } else {
                        uploadData.add(measureData)
                    }
                }
            }

            val result = StepMeasureData(updateData, uploadData)
            LogUtil.d(TAG, "[getStepsRecord] End! update: $updateData, upload: 共${uploadData.size}筆")
            return result
        } catch (e: Exception) {
            // Any failure, including an uninitialized client, ends in null, which the caller reads
            // as "no step data".
            LogUtil.d(TAG, "[getStepsRecode] error: $e")
        }
        return null
    }

    /**
     * getExerciseRecord
     * <流程>
     * 精確的到秒
     * </流程>
     */
    internal suspend fun getExerciseRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getExerciseRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    ExerciseSessionRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            LogUtil.d(TAG, "[getExerciseRecord] response size: ${response.records.size} time: $startTime ~ $endTime")
            records.forEach { value ->
                val startDate = CalendarUtil.getLocalDateTime(value.startTime)
                // The local times are used for the per-minute heart-rate split, while the calorie
                // aggregate below uses the session's raw instants.
                val endDate = CalendarUtil.getLocalDateTime(value.endTime)
                val startTimeTw = CalendarUtil.getTaiwanDateTimeString(value.startTime)
                val endTimeTw = CalendarUtil.getTaiwanDateTimeString(value.endTime)
                // Each session makes its own calorie aggregate call and heart-rate aggregate call,
                // so N sessions cost 2N extra Health Connect requests.
                val totalCaloriesRecord = getTotalCaloriesBurnedRecord(
                    healthConnectClient = healthConnectClient,
                    startTime = value.startTime,
                    endTime = value.endTime
                )
                val heartRates = getHeartRateRecordIntoMinutes(
                    healthConnectClient = healthConnectClient,
                    startTime = startDate,
                    endTime = endDate
                )
                // toMinutes truncates, so a session of 29 min 59 s reports 29. The record carries
                // either this walking duration or the per-minute heart-rate list, never both:
                // minutes are used only when no minute had a heart-rate value.
                val walkMinutrs = Duration.between(value.startTime, value.endTime).toMinutes()

                // 大數據資料判斷，有HR撈HR，沒有撈運動時間（運動種類）
                val record: MutableMap<String, Any> = if (heartRates.isNullOrEmpty())
                    mutableMapOf(
                        ExerciseRecordType.WALK.code to walkMinutrs.toString()
                    )
                else
                    mutableMapOf(
                        ExerciseRecordType.HEART_RATE_AVG_LIST.code to heartRates
                    )

                // Calories are attached only when the aggregate returned a value; the map is typed
                // Any because the heart-rate entry is a list, not a string.
                if (totalCaloriesRecord != null) {
                    record[ExerciseRecordType.CALORIES_BURNED.code] = totalCaloriesRecord
                }
                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.EXERCISE.code,
                        measureTime = startTimeTw,
                        measureEndTime = endTimeTw,
                    )
                )
                LogUtil.d(TAG, "[getExerciseRecord] End: ${measureData.last()}")
            }
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getExerciseRecord] error: $e")
        }
        return null
    }

    /**
     * getTotalCaloriesBurnedRecord
     * <流程>
     * 取得總消耗卡路里紀錄
     * </流程>
     */
    private suspend fun getTotalCaloriesBurnedRecord(
        healthConnectClient: HealthConnectClient,
        startTime: Instant,
        endTime: Instant
    ): String? {
        try {
            // Sums the calories burned over the session window and returns kilocalories as text.
            // It returns null when nothing was recorded in the window or the call failed, and the
            // caller then omits the key.
            val response = healthConnectClient.aggregate(
                AggregateRequest(
                    metrics = setOf(TotalCaloriesBurnedRecord.ENERGY_TOTAL),
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            // The result may be null if no data is available in the time range.
            val totalCalories = response[TotalCaloriesBurnedRecord.ENERGY_TOTAL]?.inKilocalories
            return totalCalories?.toString()
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getTotalCaloriesBurnedRecord] error: $e")
        }
        return null
    }

    /**
     * getHeartRateRecordIntoMinutes
     * <流程>
     * 取得零碎的心跳紀錄，然後區間到分鐘，最後將時間戳記的奈秒歸零
     * </流程>
     */
    private suspend fun getHeartRateRecordIntoMinutes(
        healthConnectClient: HealthConnectClient,
        startTime: LocalDateTime,
        endTime: LocalDateTime
    ): List<Int?>? {
        // Each minute timestamp from the split starts as null, so every minute keeps a slot even
        // without a reading. The map keeps the list's order, which fixes the order of the returned
        // values.
        val timestampList = CalendarUtil.splitTimeIntoMinutes(startTime, endTime)
        val heartRateMap = timestampList.associateWith { null as Int? }.toMutableMap()

        try {
            val request = AggregateGroupByDurationRequest(
                metrics = setOf(HeartRateRecord.BPM_AVG),
                timeRangeFilter = TimeRangeFilter.between(startTime, endTime),
                timeRangeSlicer = Duration.ofMinutes(1L),
            )
            // One bucket per minute carrying the average BPM for that minute.
            val durationResponse = healthConnectClient.aggregateGroupByDuration(request)

            durationResponse.forEach { value ->
                val bpm = value.result.get(HeartRateRecord.BPM_AVG)
                // The bucket start is converted back to an instant with nanoseconds cleared so it
                // can match a slot key exactly; a bucket whose start matches no slot is ignored.
                val time = CalendarUtil.getLocalDateTime(value.startTime)
                    .withNano(0)
                    .atZone(CalendarUtil.twZone)
                    .toInstant()
                if (heartRateMap.containsKey(time)) {
                    // The average is a Long and is narrowed to Int; a bucket without data leaves
                    // its slot null.
                    heartRateMap[time] = bpm?.toInt()
                }
            }
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getHeartRateRecordIntoMinutes] error: $e")
        }
        // All slots are returned, nulls included; for example, three minutes with one reading give
        // [null, 72, null]. A fully empty result, including one caused by a failed request,
        // returns null so the exercise record falls back to walking minutes.
        return if (heartRateMap.values.filterNotNull().isNotEmpty()) heartRateMap.values.toList() else null
    }

    /**
     * getHeartRateRecord
     * <流程>
     * 精確的到毫秒
     * </流程>
     */
    internal suspend fun getHeartRateRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getHeartRateRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    HeartRateRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            records.forEach { value ->
                val samples = value.samples
                // Each sample inside a heart-rate record becomes its own entry with only a start
                // time, so one record holding 60 samples adds 60 entries.
                samples.forEach {
                    val samplesTime = CalendarUtil.getTaiwanDateTimeString(it.time)
                    val bpm = it.beatsPerMinute.toString()
                    val record = mapOf(
                        HeartRateRecordType.BPM_AVG.code to bpm
                    )
                    measureData.add(
                        MeasureData(
                            attributes = record,
                            measureCategory = MeasureCategoryCode.HEART_RATE.code,
                            measureTime = samplesTime
                        )
                    )
                }
            }
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getHeartRateRecord] error: $e")
        }
        return null
    }

    /**
     * getBloodPressureRecord
     * <流程>
     * 取得起始時間之後的血壓紀錄
     * </流程>
     */
    internal suspend fun getBloodPressureRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getBloodPressureRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val timeRangeFilter = TimeRangeFilter.after(startTime)
            // This filter has no upper bound, unlike the other readers: it takes every record at
            // or after the start, and endTime is used only in the log.
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    BloodPressureRecord::class,
                    timeRangeFilter = timeRangeFilter
                )
            )
            val records = response.records
            LogUtil.d(TAG, "[getBloodPressureRecord] response size: ${response.records.size} time: $startTime ~ $endTime")

            val measureData = ArrayList<MeasureData>()
            records.forEach { value ->
                val systolic = value.systolic.inMillimetersOfMercury.toString()
                // Both pressures are sent in mmHg, as the text form of the double values.
                val diastolic = value.diastolic.inMillimetersOfMercury.toString()
                val stringDateTimeTw = CalendarUtil.getTaiwanDateTimeString(value.time)
                val record = mapOf(
                    BloodPressureRecordType.SYSTOLIC.code to systolic,
                    BloodPressureRecordType.DIASTOLIC.code to diastolic,
                )
                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.BLOOD_PRESSURE.code,
                        measureTime = stringDateTimeTw
                    )
                )
            }
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getBloodPressureRecord] error: $e")
        }
        return null
    }

    /**
     * getSleepRecords
     * <流程>
     * 精確的到分鐘
     * </流程>
     */
    internal suspend fun getSleepRecords(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getSleepRecords] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    SleepSessionRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records

            // 將資料做成 spec 格式
            val measureData = ArrayList<MeasureData>()
            records.forEach { value ->
                val startTimeString = CalendarUtil.getTaiwanDateTimeString(value.startTime)
                val endTimeString = CalendarUtil.getTaiwanDateTimeString(value.endTime)
                // A session without stages is reported as one MANUAL entry covering the whole
                // session in minutes.
                val sleepDurations: Map<SleepRecordType, Long> = if (value.stages.isEmpty()) {
                    mapOf(SleepRecordType.MANUAL to Duration.between(value.startTime, value.endTime).toMinutes())
                } else {
                    // Stage minutes are truncated before summing, so two 90-second stages of the
                    // same type count as 2 minutes, not 3. Light 30 + deep 20 + light 15 becomes
                    // LIGHT 45, DEEP 20.
                    value.stages.groupBy(
                        keySelector = { convertSleepStage(it.stage) },
                        valueTransform = { Duration.between(it.startTime, it.endTime).toMinutes() }
                    ).mapNotNull {
                        // DURATION_TOTAL is what convertSleepStage returns for unmapped stage
                        // types, so those stages are left out of the breakdown.
                        if (it.key != SleepRecordType.DURATION_TOTAL) {
                            Pair(it.key, it.value)
                        } else null
                    }.associate {
                        Pair(it.first, it.second.sum())
                    }
                }

                // Sessions whose minutes add up to zero are skipped. This covers sessions under a
                // minute and those made only of unmapped stages.
                if (sleepDurations.values.sum() != 0L) {
                    // Keys become their code strings and minutes become text, matching the string
                    // attribute map used by the other types.
                    val record = sleepDurations.mapKeys { it.key.code }
                        .mapValues { it.value.toString() }
                    measureData.add(
                        MeasureData(
                            attributes = record,
                            measureCategory = MeasureCategoryCode.SLEEP.code,
                            measureTime = startTimeString,
                            measureEndTime = endTimeString,
                        )
                    )
                }
            }
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[readSleepRecords] error $e")
        }
        return null
    }

    /**
     * getBMRRecord
     * <流程>
     * 精確的到毫秒
     * </流程>
     */
    internal suspend fun getBMRRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getBMRRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    BasalMetabolicRateRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            LogUtil.d(TAG, "[getBMRRecord] response size: ${response.records.size} time: $startTime ~ $endTime")

            records.forEachIndexed { index, value ->
                val bmr = value.basalMetabolicRate.inKilocaloriesPerDay.toString()
                // Basal metabolic rate is sent in kilocalories per day under the BODY category,
                // which it shares with weight; the attribute key tells them apart.
                val time = CalendarUtil.getTaiwanDateTimeString(value.time)

                val record = mapOf(BodyRecordType.BMR.code to bmr)
                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.BODY.code,
                        measureTime = time
                    )
                )
                LogUtil.d(TAG, "[getBMRRecord] <$index> bmr = $bmr at $time")
            }
            LogUtil.d(TAG, "[getBMRRecord] End: 共${measureData.size}筆")
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getBMRRecord] error: $e")
        }
        return null
    }

    /**
     * getRestingHeartRateRecord
     * <流程>
     * 精確的到天，時間戳記是00:00:00
     * </流程>
     */
    internal suspend fun getRestingHeartRateRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getRestingHeartRateRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    RestingHeartRateRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            LogUtil.d(TAG, "[getRestingHeartRateRecord] response size: ${response.records.size} time: $startTime ~ $endTime")

            records.forEachIndexed { index, value ->
                val restingHeartRateValue = value.beatsPerMinute.toString()
                // Filed under the same HEART_RATE category as per-sample heart rate; only the
                // attribute key separates resting values.
                val time = CalendarUtil.getTaiwanDateTimeString(value.time)

                val record = mapOf(
                    HeartRateRecordType.REST_HEART_RATE_AVG.code to restingHeartRateValue
                )
                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.HEART_RATE.code,
                        measureTime = time
                    )
                )
                LogUtil.d(TAG, "[getRestingHeartRateRecord] <$index> restingHeartRateValue = $restingHeartRateValue at $time")
            }

            LogUtil.d(TAG, "[getRestingHeartRateRecord] End: 共${measureData.size}筆")
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getRestingHeartRateRecord] error: $e")
        }
        return null
    }

    /**
     * getBloodGlucoseRecord
     * <流程>
     * 精確的到毫秒
     * </流程>
     */
    internal suspend fun getBloodGlucoseRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getBloodGlucoseRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    BloodGlucoseRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            LogUtil.d(TAG, "[getBloodGlucoseRecord] response size: ${response.records.size} time: $startTime ~ $endTime")

            records.forEachIndexed { index, value ->
                val retingGlucoseValue = value.level.inMilligramsPerDeciliter.toString()
                // Every glucose reading is sent in mg/dL under the OTHER key, whatever the
                // reading's meal or specimen context.
                val time = CalendarUtil.getTaiwanDateTimeString(value.time)

                val record = mapOf(
                    BloodGlucoseRecordType.OTHER.code to retingGlucoseValue,
                )
                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.BLOOD_GLUCOSE.code,
                        measureTime = time
                    )
                )
                LogUtil.d(TAG, "[getBloodGlucoseRecord] <$index> restingHeartRateValue = $retingGlucoseValue at $time")
            }
            LogUtil.d(TAG, "[getBloodGlucoseRecord] End: 共${measureData.size}筆")
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getBloodGlucoseRecord] error: $e")
        }
        return null
    }

    /**
     * getBloodOxygenRecord
     * <流程>
     * 精確的到毫秒
     * </流程>
     */
    internal suspend fun getBloodOxygenRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getBloodOxygenRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    OxygenSaturationRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            LogUtil.d(TAG, "[getBloodOxygenRecord] response size: ${response.records.size} time: $startTime ~ $endTime")

            records.forEachIndexed { index, value ->
                val retingBloodOxygenValue = value.percentage.value.toString()
                // percentage.value is the saturation as a percent number, so 97% is sent as
                // "97.0".
                val time = CalendarUtil.getTaiwanDateTimeString(value.time)

                val record = mapOf(
                    BloodOxygenRecordType.BLOOD_OXYGEN.code to retingBloodOxygenValue
                )
                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.BLOOD_OXYGEN.code,
                        measureTime = time
                    )
                )
                LogUtil.d(TAG, "[getBloodOxygenRecord] <$index> restingHeartRateValue = $retingBloodOxygenValue at $time")
            }
            LogUtil.d(TAG, "[getBloodOxygenRecord] End: 共${measureData.size}筆")
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getBloodOxygenRecord] error: $e")
        }
        return null
    }

    /**
     * getRespiratoryRateRecord
     * <流程>
     * 精確的到毫秒
     * </流程>
     */
    internal suspend fun getRespiratoryRateRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getRespiratoryRateRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    RespiratoryRateRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            LogUtil.d(TAG, "[getRespiratoryRateRecord] response size: ${response.records.size} time: $startTime ~ $endTime")

            records.forEachIndexed { index, value ->
                val respiratoryRateValue = value.rate.toString()
                // The rate is sent exactly as the text form of the double stored in the record.
                val time = CalendarUtil.getTaiwanDateTimeString(value.time)
                LogUtil.d(TAG, "[getRespiratoryRateRecord] <$index> respiratoryRate = $respiratoryRateValue bpm at $time")

                val record = mapOf(
                    RespiratoryRateRecordType.RESPIRATORY_RATE.code to respiratoryRateValue
                )

                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.RESPIRATORY_RATE.code,
                        measureTime = time
                    )
                )
            }
            LogUtil.d(TAG, "[getRespiratoryRateRecord] End: 共${measureData.size}筆")
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getRespiratoryRateRecord] error: $e")
        }
        return null
    }

    /**
     * getHeightRecord
     * <流程>
     * 精確的到毫秒
     * </流程>
     */
    internal suspend fun getHeightRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getHeightRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    HeightRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            LogUtil.d(TAG, "[getHeightRecord] response size: ${response.records.size} time: $startTime ~ $endTime")

            records.forEachIndexed { index, value ->
                val heightValue = (value.height.inMeters * 100).toString()
                // Meters are multiplied by 100 so the value is sent in centimeters; 1.5 m becomes
                // "150.0".
                val time = CalendarUtil.getTaiwanDateTimeString(value.time)

                val record = mapOf(
                    HeightRecordType.HEIGHT.code to heightValue
                )
                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.HEIGHT.code,
                        measureTime = time
                    )
                )
                LogUtil.d(TAG, "[getHeightRecord] <$index> height = $heightValue m at $time")
            }
            LogUtil.d(TAG, "[getHeightRecord] End: 共${measureData.size}筆")
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getHeightRecord] error: $e")
        }
        return null
    }

    /**
     * getWeightRecord
     * <流程>
     * 精確的到毫秒
     * </流程>
     */
    internal suspend fun getWeightRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getWeightRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    WeightRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            LogUtil.d(TAG, "[getWeightRecord] response size: ${response.records.size} time: $startTime ~ $endTime")

            records.forEachIndexed { index, value ->
                val weightValue = value.weight.inKilograms.toString()
                // Sent in kilograms under BODY, the same category as basal metabolic rate.
                val time = CalendarUtil.getTaiwanDateTimeString(value.time)
                val record = mapOf(BodyRecordType.WEIGHT.code to weightValue)
                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.BODY.code,
                        measureTime = time
                    )
                )
                LogUtil.d(TAG, "[getWeightRecord] <$index> weight = $weightValue kg at $time")
            }
            LogUtil.d(TAG, "[getWeightRecord] End: 共${measureData.size}筆")
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getWeightRecord] error: $e")
        }
        return null
    }

    /**
     * getBodyTemperatureRecord
     * <流程>
     * 精確的到毫秒
     * </流程>
     */
    internal suspend fun getBodyTemperatureRecord(startTime: Instant): List<MeasureData>? {
        LogUtil.d(TAG, "[getBodyTemperatureRecord] Start")
        val endTime = Instant.now()
        try {
            // Create a request
            val response = healthConnectClient.readRecords(
                ReadRecordsRequest(
                    BodyTemperatureRecord::class,
                    timeRangeFilter = TimeRangeFilter.between(startTime, endTime)
                )
            )
            val records = response.records
            val measureData = ArrayList<MeasureData>()
            LogUtil.d(TAG, "[getBodyTemperatureRecord] response size: ${response.records.size} time: $startTime ~ $endTime")

            records.forEachIndexed { index, value ->
                val bodyTemperatureValue = value.temperature.inCelsius.toString()
                // Sent in degrees Celsius; the measurement location stored in the record is not
                // included.
                val time = CalendarUtil.getTaiwanDateTimeString(value.time)
                LogUtil.d(TAG, "[getBodyTemperatureRecord] <$index> bodyTemperature = $bodyTemperatureValue °C at $time")

                val record = mapOf(
                    BodyTemperatureRecordType.BODY_TEMPERATURE.code to bodyTemperatureValue
                )

                measureData.add(
                    MeasureData(
                        attributes = record,
                        measureCategory = MeasureCategoryCode.BODY_TEMPERATURE.code,
                        measureTime = time
                    )
                )
            }
            LogUtil.d(TAG, "[getBodyTemperatureRecord] End: 共${measureData.size}筆")
            return measureData
        } catch (e: Exception) {
            LogUtil.d(TAG, "[getBodyTemperatureRecord] error: $e")
        }
        return null
    }

    /**
     * UNKNOWN is reported as MANUAL, and the four named stages map one-to-one. Every other stage
     * type becomes DURATION_TOTAL, which getSleepRecords drops.
     */
    private fun convertSleepStage(stage: Int): SleepRecordType {
        return when (stage) {
            SleepSessionRecord.STAGE_TYPE_UNKNOWN -> SleepRecordType.MANUAL
            SleepSessionRecord.STAGE_TYPE_AWAKE -> SleepRecordType.STAGE_TYPE_AWAKE
            SleepSessionRecord.STAGE_TYPE_DEEP -> SleepRecordType.STAGE_TYPE_DEEP
            SleepSessionRecord.STAGE_TYPE_LIGHT -> SleepRecordType.STAGE_TYPE_LIGHT
            SleepSessionRecord.STAGE_TYPE_REM -> SleepRecordType.STAGE_TYPE_REM
            else -> SleepRecordType.DURATION_TOTAL
        }
    }

    /**
     * Result of the step read: updateData replaces an existing server record and is null when no
     * uuid was given, while uploadData holds new daily totals, where null counts as empty.
     */
    data class StepMeasureData(
        val updateData: UpdateMeasureRecordRequest? = null,
        val uploadData: List<MeasureData>? = null,
    )
    
    /**
     * Within this object the sync methods return only Success or Fail. Fail keeps the server
     * message or a fallback text, and the other states are left for callers to use.
     */
    sealed class HealthDataSyncStatus {
        data object Loading : HealthDataSyncStatus()

        data object Initial : HealthDataSyncStatus()

        data object Success : HealthDataSyncStatus()

        data class Fail(val errorMsg: String? = "") : HealthDataSyncStatus()

        data class FailToDashBoard(val errorMsg: String? = "") : HealthDataSyncStatus()

        data class FailToSync(val errorMsg: String? = "") : HealthDataSyncStatus()
    }

}
