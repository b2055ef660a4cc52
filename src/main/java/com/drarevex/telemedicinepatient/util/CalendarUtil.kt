package com.drarevex.telemedicinepatient.util

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.text.TextUtils

import com.drarevex.telemedicinepatient.retrofit.model.RetrieveAppointmentData

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CalendarUtil {
    /**
     * The pattern reads 'Z' as a literal letter, not an offset, so the zone must be set to UTC
     * here or parsing would read the time as local. A new formatter is built on every call because
     * SimpleDateFormat is not thread-safe.
     */
    private fun getApiSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

    /**
     * Writes a numeric offset in the device zone, for example "+0800" for UTC+8.
     */
    private fun getApiDefaultSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
            .apply {
                timeZone = TimeZone.getDefault()
            }

    private fun getScheduleDateSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("MM月dd日 EEE", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    private fun getScheduleTimeSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("HH:mm", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    private fun getScheduleDateAndTimeFormat(): SimpleDateFormat =
        SimpleDateFormat("MM月dd日EEE HH:mm", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    private fun getRegisterHospitalSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy/M/dd", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    private fun getRegisterDetailItemSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("MM/dd EEE", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    private fun getCheckInSuccessfulSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("MM/dd", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    private fun getSelectDoctorItemSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("HH:mm", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    private fun getCurrentTimeSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("HH:mm:ss", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    private fun getCurrentDateTimeSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    /**
     * "a hh" gives a 12-hour clock with the Taiwan-locale AM/PM marker.
     */
    private fun getFileDownloadDeadLineFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    /**
     * Empty input returns "". Non-empty input the API pattern can't read throws ParseException
     * instead.
     */
    fun getScheduleSimpleDate(apiDate: String): String =
        if (TextUtils.isEmpty(apiDate))
            ""
        else
            getApiSimpleDateFormat().parse(apiDate)?.let {
                getCheckInSuccessfulSimpleDateFormat().format(it)
            } ?: ""

    fun getScheduleDate(apiDate: String): String =
        if (TextUtils.isEmpty(apiDate))
            ""
        else
            getApiSimpleDateFormat().parse(apiDate)?.let {
                getScheduleDateSimpleDateFormat().format(it)
            } ?: ""

    fun getScheduleTime(apiDate: String): String =
        if (TextUtils.isEmpty(apiDate))
            ""
        else
            getApiSimpleDateFormat().parse(apiDate)?.let {
                getScheduleTimeSimpleDateFormat().format(it)
            } ?: ""

    fun getScheduleDateAndTime(apiDate: String): String =
        if (TextUtils.isEmpty(apiDate))
            ""
        else
            getApiSimpleDateFormat().parse(apiDate)?.let {
                getScheduleDateAndTimeFormat().format(it)
            } ?: ""

    fun getFileDownloadDeadLine(apiDate: String): String =
        if (TextUtils.isEmpty(apiDate))
            ""
        else
            getApiSimpleDateFormat().parse(apiDate)?.let {
                getFileDownloadDeadLineFormat().format(it)
            } ?: ""


    fun getRegisterHospitalDate(): List<TimeItem> {
        val dateList = mutableListOf<TimeItem>()
        val calendar = Calendar.getInstance()
        calendar.time = Date()

        // Moves back to this week's Sunday (DAY_OF_WEEK is 1 for Sunday). On a Wednesday (4) it
        // goes back 3 days.
        calendar.add(Calendar.DATE, (calendar.get(Calendar.DAY_OF_WEEK) - 1) * -1)
        // Builds eight consecutive Sunday-to-Saturday weeks. Adding 6 and then 1 leaves the
        // calendar on the next Sunday.
        repeat(8) {
            val startDate = getRegisterHospitalSimpleDateFormat().format(calendar.time)
            calendar.add(Calendar.DATE, 6)
            val endDate = getRegisterHospitalSimpleDateFormat().format(calendar.time)
            calendar.add(Calendar.DATE, 1)
            // substring(5) drops the five-character "yyyy/" prefix, so the label keeps only
            // "M/dd". This assumes a four-digit year.
            val dateString =
                String.format("%s～%s", startDate.substring(5), endDate.substring(5))

            dateList.add(
                TimeItem(
                    startApiDateString = startDate,
                    endApiDateString = endDate,
                    dateString = dateString

                )
            )
        }
        return dateList
    }

    fun getRegisterDetailItemDate(apiDate: String): String =
        getApiSimpleDateFormat().parse(apiDate)?.let {
            getRegisterDetailItemSimpleDateFormat().format(it)
        } ?: ""

    fun getSelectDoctorItemTime(apiStartDate: String, apiEndDate: String): String {
        val startDate = getApiSimpleDateFormat().parse(apiStartDate)?.let {
            getSelectDoctorItemSimpleDateFormat().format(it)
        } ?: ""
        val endDate = getApiSimpleDateFormat().parse(apiEndDate)?.let {
            getSelectDoctorItemSimpleDateFormat().format(it)
        } ?: ""
        // Gives a three-line label: start time, a "|" line, then end time.
        return String.format("%s\n|\n%s", startDate, endDate)
    }

    /**
     * Only the part before "～" is parsed, and it must be a full "yyyy/M/dd" date. The result is
     * local midnight written in the UTC API format.
     */
    fun getApiDate(registerHospitalDate: String): String =
        getRegisterHospitalSimpleDateFormat().parse(registerHospitalDate.split("～")[0])?.let {
            getApiSimpleDateFormat().format(it)
        } ?: ""

    /**
     * The pattern uses the default locale and zone.
     */
    fun calendarToString(date: Calendar, formate: String = "yyyy-MM-dd") =
        SimpleDateFormat(formate).format(date.time)

    fun getCurrentRefreshTime() = getCurrentTimeSimpleDateFormat().format(Date())

    fun getCurrentSimpleDateFormat(date:Date) = getApiDefaultSimpleDateFormat().format(date)

    fun getDateTime(date:Date) = getCurrentDateTimeSimpleDateFormat().format(date)

    fun convertToInsertCalendar(
        context: Context,
        retrieveAppointmentData: RetrieveAppointmentData?
    ) {
        // Runs only when expectedStartTime is non-empty. The title and description use that time,
        // but the event span uses the outpatient start and end times.
        retrieveAppointmentData?.expectedStartTime?.let {
            if (!TextUtils.isEmpty(it)) {

                val date = getApiSimpleDateFormat().parse(it)
                val forma = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN)
                val title =
                    "您在${getScheduleTimeSimpleDateFormat().format(date)}有遠距門診，請開啟APP等候看診"
                val description =
                    "${retrieveAppointmentData.outpatientId.doctorId.name}醫師 / ${retrieveAppointmentData.outpatientId.department}" +
                            "\n診號：${retrieveAppointmentData.outpatientId.signUpNumber}" +
                            "\n預計看診時間：${forma.format(date)}"
                insertEvent(
                    context,
                    retrieveAppointmentData.outpatientId.startTime,
                    retrieveAppointmentData.outpatientId.endTime,
                    title,
                    description
                )
            }
        }
    }

    /**
     * Opens the calendar app's insert screen. Nothing is saved until the user confirms. Malformed
     * start or end strings throw ParseException.
     */
    private fun insertEvent(
        context: Context,
        startTime: String,
        endTime: String,
        title: String,
        description: String
    ) {
        val startCal: Calendar = Calendar.getInstance()
        startCal.time = getApiSimpleDateFormat().parse(startTime)
        val endCal: Calendar = Calendar.getInstance()
        endCal.time = getApiSimpleDateFormat().parse(endTime)

        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startCal.timeInMillis)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCal.timeInMillis)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
        context.startActivity(intent)

    }

    /**
     * Returns null when the string doesn't match the pattern. clear() resets all fields before the
     * parsed time is applied.
     */
    fun stringToCalendar(dateString:String,formater:String = "yyyy-MM-dd") : Calendar?{
        val simpleDateFormat = SimpleDateFormat(formater)
        return try {
            var date = simpleDateFormat.parse(dateString)
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.time  = date
            calendar
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The formatter uses the default zone, so the GMT calendar has no effect. In UTC+8 this
     * returns "+0800".
     */
    fun getTimeZone() : String {
        val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        return SimpleDateFormat("Z").format(cal.time)
    }


}
