/*
 * Holds one appointment row of the schedule list and decides whether the patient may check in for
 * it. canCheckIn reads only startTime, parsing it with timeStringToCalendar and comparing it with
 * the device clock. The var fields, such as renewTime, currentSequence, status and isCollapse, can
 * be changed after the item is built.
 */
package com.drarevex.telemedicinepatient.ui.schedule

import android.text.TextUtils
import android.text.format.DateUtils
import com.drarevex.telemedicinepatient.timeStringToCalendar
import java.util.Calendar
import kotlin.math.abs

data class ScheduleItem(
    /**
     * 看診時間
     * */
    val startTime: String = "",
    /**
     * 約診編號
     * */
    val appointmentId: String,
    val outpatientId: String,
    /**
     *是否未看診或未關閉看診
     */
    val isOngoing: Boolean,
    val date: String,
    val timeType: String,
    val hospital: String,
    val department: String,
    val doctor: String,
    val sequence: Int,
    val suggestionTime: String?,
    /**
     *  廣播看診時間
     */
    var renewTime: String = "",
    /**
     * 廣播看診進度
     */
    var currentSequence: Int = 0,
    /**
     * 約診預計看診時間
     */
    val expectedStartTime: String = "",
    val remark: String = "",
    var status: String = "",
    val type: String = "",
    var agreementURL: String = "",
    var isApplyToVHC: Boolean = false,
    var isApplyToDpay: Boolean = false,
    var isCollapse: Boolean =
        true,// 收合清單使用，用於決定是否顯示全部內容網頁連結

    //掛號期貨
    var isCheckIn: Boolean = false,
    var needAuthPayment: Boolean = false,
    val debitStatus: String = "",
    val appointmentStatus: String = "",
    val agreementStep: String = "",
    val fileAmount: Int = 0

)

/**
 * 是否可報到
 *
 * */
fun ScheduleItem.canCheckIn(): Boolean {
    val isShow =
        if (!TextUtils.isEmpty(startTime)) {
            // An empty startTime, or one that timeStringToCalendar cannot parse (null), gives
            // false.
            val startTimeCal = startTime.timeStringToCalendar()
            val nowCal = Calendar.getInstance()
            if (startTimeCal != null) {
                // If the start has already passed earlier today, check-in is allowed: start 09:00
                // with now 14:00 gives true. A start on a previous day falls to the else branch
                // and fails there.
                if (startTimeCal.before(nowCal) &&
                    startTimeCal[Calendar.YEAR] == nowCal[Calendar.YEAR] &&
                    startTimeCal[Calendar.MONTH] == nowCal[Calendar.MONTH] &&
                    startTimeCal[Calendar.DAY_OF_MONTH] == nowCal[Calendar.DAY_OF_MONTH]
                ) {
                    true
                } else {
                    // Otherwise check-in is allowed only up to six hours ahead: start 18:00 with
                    // now 13:00 is 5 h away, so true, while start 20:00 is 7 h away, so false.
                    abs(nowCal.timeInMillis - startTimeCal.timeInMillis) <
                            DateUtils.HOUR_IN_MILLIS * 6 && startTimeCal.after(nowCal)
                }
            } else false
        } else false

    return isShow
}
