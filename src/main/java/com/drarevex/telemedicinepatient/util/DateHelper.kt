package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.network.model.response.Appointment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateHelper {

    /**
     * The time range ("HH:mm ~ HH:mm") and the day ("yyyy/MM/dd EEE") of an appointment's
     * outpatient session, for the home page's summary cards. Parts that are absent or unreadable
     * are "".
     */
    fun getAppointmentSummaryTime(appointment: Appointment?): Pair<String, String> {
        val startTime = appointment?.outpatientId?.startTime
        val endTime = appointment?.outpatientId?.endTime
        val start = CalendarUtil.getTimeToMinute(startTime)
        val end = CalendarUtil.getTimeToMinute(endTime)
        val time = if (start.isEmpty() && end.isEmpty()) "" else "$start ~ $end"
        val date = startTime?.let { CalendarUtil.parseStringToInstant(it) }?.let {
            SimpleDateFormat("yyyy/MM/dd EEE", Locale.TAIWAN)
                .apply { timeZone = TimeZone.getTimeZone(CalendarUtil.twZone) }
                .format(Date.from(it))
        } ?: ""
        return Pair(time, date)
    }
}
