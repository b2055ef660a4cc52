/*
 * Turns a scanned QR payload into a blood-pressure upload and reports progress through
 * Event-wrapped LiveData. uploadData first reads the payload as JSON, then falls back to a text
 * line parsed by tryParseBpLine, and the result must pass isValid. The date is then converted
 * through CalendarUtil, and each rejection posts Empty at most once per five seconds. A separate
 * throttle allows one request per five seconds, which runs on the IO dispatcher and ends in
 * Success or Fail. Barcode scan state is a separate channel fed by setBarcodeState.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.qrcode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.manager.health.BloodPressureRecordType
import com.drarevex.telemedicinepatient.manager.health.MeasureCategoryCode
import com.drarevex.telemedicinepatient.manager.health.model.IoTDeviceBPData
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.network.model.request.UploadAppManualDataRequest
import com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner.BarcodeScanState
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.time.DateTimeException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.text.Regex
import kotlin.text.RegexOption

class QRCodeScanViewModel : ViewModel() {

    val TAG = javaClass.simpleName

    /**
     * Initial is posted rather than set, so it reaches observers on the main thread after
     * construction.
     */
    private val _uploadDataState: MutableLiveData<Event<LoadApiState<Any>>> = MutableLiveData<Event<LoadApiState<Any>>>().apply { postValue(Event(LoadApiState.Initial)) }
    val uploadDataState: LiveData<Event<LoadApiState<Any>>> get() = _uploadDataState

    private val _barcodeScanState: MutableLiveData<Event<BarcodeScanState>> = MutableLiveData<Event<BarcodeScanState>>().apply { postValue(Event(BarcodeScanState.Initial)) }
    val barcodeScanState: LiveData<Event<BarcodeScanState>> get() = _barcodeScanState

    /**
     * Last time a format-error Empty was posted; both rejection paths in uploadData share it, so
     * they throttle together.
     */
    private var alertTimeStamp = 0L

    /**
     * Set when an upload is allowed through, before the request runs, so a failed request still
     * blocks a retry for the window.
     */
    private var uploadThrottleTs: Long = 0L

    private var uiThrottleTs: Long = 0L



    /**
     * Runs block only if more than windowMs has passed since lastTs, and stores now through setTs
     * because Long is passed by value. The check is strict, so a call exactly 5000 ms later is
     * skipped. With lastTs 0 the first call always runs.
     */
    private inline fun throttle(
        lastTs: Long,
        windowMs: Long = 5000L,
        setTs: (Long) -> Unit,
        block: () -> Unit
    ) {
        val now = System.currentTimeMillis()
        if (now - lastTs > windowMs) {
            setTs(now)
            block()
        }
    }

    /**
     * Checks only that fields are present; numeric ranges are checked only on the text path.
     */
    private fun isValid(data: IoTDeviceBPData?): Boolean {
        if (data == null) return false
        return data.systolic != null
                && data.diastolic != null
                && data.heart != null
                && !data.date.isNullOrBlank()
    }

    private val gson: Gson by lazy { GsonBuilder().create() }

    /**
     * Whole-string match for a line shaped like yyyy/MM/dd hh:mm PM 120/80/72. The hour must be 01
     * to 12, AM/PM is case-insensitive, and each reading has two or three digits.
     */
    private val bpRegex = Regex(
        pattern = """^(?<y>\d{4})/(?<M>0[1-9]|1[0-2])/(?<d>0[1-9]|[12]\d|3[01])\s+""" +
                """(?<h>0[1-9]|1[0-2]):(?<m>[0-5]\d)\s*(?<ampm>AM|PM)\s+""" +
                """(?<sys>\d{2,3})/(?<dia>\d{2,3})/(?<hr>\d{2,3})$""",
        options = setOf(RegexOption.IGNORE_CASE)
    )

    private fun tryParseBpLine(line: String): IoTDeviceBPData? {
        // Line breaks and non-breaking spaces become spaces, so a multi-line payload still matches
        // the \s+ separators.
        val normalized = line.replace("\r\n", " ")
            .replace("\r", " ")
            .replace("\n", " ")
            .replace("\u00A0", " ")
            .trim()

        val m = bpRegex.matchEntire(normalized) ?: return null

        // Non-null after a match because none of the named groups is optional.
        val sys = m.groups["sys"]!!.value.toInt()
        val dia = m.groups["dia"]!!.value.toInt()
        val hr  = m.groups["hr"]!!.value.toInt()

        // 基本範圍驗證（可依需求調整）
        if (sys !in 70..260 || dia !in 40..150 || hr !in 30..220) return null

        // 解析日期與時間
        val y = m.groups["y"]!!.value.toInt()
        val M = m.groups["M"]!!.value.toInt()
        val d = m.groups["d"]!!.value.toInt()
        var h = m.groups["h"]!!.value.toInt()
        val min = m.groups["m"]!!.value.toInt()
        val ampm = m.groups["ampm"]!!.value.uppercase()

        // 若資料本身是 12 小時制，轉成 24 小時制方便用 LocalDateTime 構造
        if (ampm == "PM" && h < 12) h += 12
        // Example: 01 PM becomes 13, 12 PM stays 12 and 12 AM becomes 0.
        if (ampm == "AM" && h == 12) h = 0

        // The pattern allows day 31 in every month, so an impossible date such as 02/30 passes the
        // regex and is rejected here.
        val ldt = try {
            LocalDateTime.of(y, M, d, h, min, 0)
        } catch (e: DateTimeException) {
            return null
        }

        // 轉成需求格式："yyyyMMdd HHmmss"
        val fmt = DateTimeFormatter.ofPattern("yyyyMMdd HHmmss")
        // Seconds are always 00 because the line carries only minutes.
        val out = ldt.format(fmt)

        return IoTDeviceBPData(
            systolic = sys.toString(),
            diastolic = dia.toString(),
            heart = hr.toString(),
            date = out
        )
    }


    fun uploadData(rawData: String) {
        viewModelScope.launch {
            val parsed: IoTDeviceBPData? = try {
                // Malformed JSON becomes null. JSON that is missing fields yields nulls, which
                // isValid rejects.
                gson.fromJson(rawData, IoTDeviceBPData::class.java)
            } catch (e: Throwable) {
                null
            }

            // A valid JSON result wins; otherwise the raw text is tried as a reading line.
            val candidate = parsed?.takeIf { isValid(it) }
                ?: tryParseBpLine(rawData)

            val data = candidate?.takeIf { isValid(it) } ?: run {
                throttle(alertTimeStamp, setTs = { alertTimeStamp = it }) {
                    LogUtil.d(TAG, "資料格式不符（JSON/字串皆無效） data = $rawData")
                    _uploadDataState.postValue(Event(LoadApiState.Empty))
                }
                return@launch
            }


            // A blank result is treated as an unusable time.
            val timestampDate = CalendarUtil.getIotDeviceApiDate(data.date.orEmpty())
            if (timestampDate.isBlank()) {
                throttle(alertTimeStamp, setTs = { alertTimeStamp = it }) {
                    LogUtil.d(TAG, "時間格式錯誤 data = $rawData")
                    _uploadDataState.postValue(Event(LoadApiState.Empty))
                }
                return@launch
            }

            var canUpload = false
            // throttle is inline and runs its block synchronously, so the flag tells whether the
            // upload window was open.
            throttle(uploadThrottleTs, setTs = { uploadThrottleTs = it }) {
                canUpload = true
            }
            if (!canUpload) {
                throttle(uiThrottleTs, setTs = { uiThrottleTs = it }) {
                    LogUtil.d(TAG, "上傳節流中，忽略重複請求")
                }
                return@launch
            }

            // Shares uiThrottleTs with the drop log above, so Loading is posted only if neither
            // has fired in the last five seconds.
            throttle(uiThrottleTs, setTs = { uiThrottleTs = it }) {
                _uploadDataState.postValue(Event(LoadApiState.Loading))
                LogUtil.d(TAG, "start upload data = $rawData")
            }

            // Non-null here because isValid required all three.
            val systolic = data.systolic!!
            val diastolic = data.diastolic!!
            val pulse = data.heart!!

            // One measurement whose values are keyed by blood-pressure record codes, filed under
            // the blood-pressure category with the converted timestamp.
            val upload = UploadAppManualDataRequest(
                listOf(
                    MeasureData(
                        mapOf(
                            BloodPressureRecordType.SYSTOLIC.code to systolic,
                            BloodPressureRecordType.DIASTOLIC.code to diastolic,
                            BloodPressureRecordType.PULSE.code to pulse
                        ),
                        MeasureCategoryCode.BLOOD_PRESSURE.code,
                        timestampDate
                    )
                )
            )

            LogUtil.d(TAG, "upload = $upload")

            // Exceptions become null, which falls into the Fail branch with an empty message.
            val response = withContext(Dispatchers.IO) {
                try {
                    ApiHelper.Phr.uploadAppManualData(upload)
                } catch (e: Throwable) {
                    null
                }
            }

            if (response?.success == true) {
                _uploadDataState.postValue(Event(LoadApiState.Success<Any>()))
            } else {
                _uploadDataState.postValue(Event(LoadApiState.Fail(response?.message ?: "")))
            }
        }
    }


    /**
     * postValue lets this be called from any thread, and each state is wrapped in a new Event.
     */
    fun setBarcodeState(state: BarcodeScanState) {
        _barcodeScanState.postValue(Event(state))
    }
}
