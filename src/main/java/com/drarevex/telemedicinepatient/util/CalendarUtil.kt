/*
 * Converts between API time strings, Date, Calendar and java.time values, and the display strings
 * the screens show, and builds a calendar-insert intent for an appointment. The first group of
 * formatters reads API times as UTC through a literal Z and prints them in the device's default
 * zone. The functions from twZone onward read through parseStringToInstant and print or send in
 * Asia/Taipei. Each formatter getter builds a new SimpleDateFormat on every call, so no instance
 * is shared between threads. The birthday helpers all go through parseBirthday and return ROC
 * years, ages or Calendar fields.
 */
package com.drarevex.telemedicinepatient.util

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.text.TextUtils

import com.drarevex.telemedicinepatient.retrofit.model.RetrieveAppointmentData

import java.text.ParseException
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.Period
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CalendarUtil {
    /**
     * Reads the API's UTC form: Z is matched as a literal and the zone is fixed to UTC, so
     * "...T00:30:00.000Z" is 00:30 UTC. The dot and the milliseconds must be present.
     */
    private fun getApiSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

    /**
     * Numeric-offset form such as "+0800", in the device's default zone and locale.
     * getCurrentSimpleDateFormat writes with it, and parseStringToInstant falls back to it.
     */
    private fun getApiDefaultSimpleDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
            .apply {
                timeZone = TimeZone.getDefault()
            }

    /**
     * This and the display formatters below print in the device's default zone, so an API time of
     * 00:30 UTC shows as 08:30 on a device set to UTC+8.
     */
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

    private fun getFileDownloadDeadLineFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.TAIWAN)
            .apply {
                timeZone = TimeZone.getDefault()
            }

    /**
     * Each function from here to getFileDownloadDeadLine returns "" for an empty string. A
     * non-empty string that doesn't match the API pattern makes parse throw ParseException.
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


    /**
     * Builds eight Sunday-to-Saturday weeks, starting with the current week. Each TimeItem holds
     * its start and end as "yyyy/M/dd" and uses both days without the year as its name.
     */
    fun getRegisterHospitalDate(): List<TimeItem> {
        val dateList = mutableListOf<TimeItem>()
        val calendar = Calendar.getInstance()
        calendar.time = Date()

        // DAY_OF_WEEK is 1 on Sunday, so stepping back by that value minus one reaches this week's
        // Sunday; on a Wednesday (4) it steps back 3 days. The time of day is kept but never
        // printed.
        calendar.add(Calendar.DATE, (calendar.get(Calendar.DAY_OF_WEEK) - 1) * -1)
        repeat(8) {
            val startDate = getRegisterHospitalSimpleDateFormat().format(calendar.time)
            // Adding 6 lands on Saturday for the end day, and the +1 below moves on to the next
            // Sunday, so each pass advances exactly seven days.
            calendar.add(Calendar.DATE, 6)
            val endDate = getRegisterHospitalSimpleDateFormat().format(calendar.time)
            calendar.add(Calendar.DATE, 1)
            // substring(5) drops the five characters "yyyy/", leaving "M/dd～M/dd". This relies on
            // a four-digit year.
            val dateString =
                String.format("%s～%s", startDate.substring(5), endDate.substring(5))

            dateList.add(
                TimeItem(
                    startTime = startDate,
                    endTime = endDate,
                    name = dateString

                )
            )
        }
        return dateList
    }

    /**
     * Has no empty check, so "" reaches parse and throws ParseException.
     */
    fun getRegisterDetailItemDate(apiDate: String): String =
        getApiSimpleDateFormat().parse(apiDate)?.let {
            getRegisterDetailItemSimpleDateFormat().format(it)
        } ?: ""

    /**
     * Prints both ends as "HH:mm" on separate lines with a "|" line between them, so 08:00 to
     * 08:30 becomes three lines.
     */
    fun getSelectDoctorItemTime(apiStartDate: String, apiEndDate: String): String {
        val startDate = getApiSimpleDateFormat().parse(apiStartDate)?.let {
            getSelectDoctorItemSimpleDateFormat().format(it)
        } ?: ""
        val endDate = getApiSimpleDateFormat().parse(apiEndDate)?.let {
            getSelectDoctorItemSimpleDateFormat().format(it)
        } ?: ""
        return String.format("%s\n|\n%s", startDate, endDate)
    }

    /**
     * Reads the text before "～" as a "yyyy/M/dd" day, as in TimeItem.startTime; with no "～" the
     * whole string is read. Returns that day's device-zone midnight as an API UTC time, so in
     * UTC+8 the result is T16:00:00.000Z of the day before.
     */
    fun getApiDate(registerHospitalDate: String): String =
        getRegisterHospitalSimpleDateFormat().parse(registerHospitalDate.split("～")[0])?.let {
            getApiSimpleDateFormat().format(it)
        } ?: ""

    /**
     * Uses the device's default locale and zone for whatever pattern is passed.
     */
    fun calendarToString(date: Calendar, formate: String = "yyyy-MM-dd") =
        SimpleDateFormat(formate).format(date.time)

    fun getCurrentRefreshTime() = getCurrentTimeSimpleDateFormat().format(Date())

    /**
     * Writes the Date with a numeric offset, e.g. "...T08:30:00.000+0800" in a UTC+8 zone.
     * parseStringToInstant reads this form back through its fallback.
     */
    fun getCurrentSimpleDateFormat(date:Date) = getApiDefaultSimpleDateFormat().format(date)

    fun getDateTime(date:Date) = getCurrentDateTimeSimpleDateFormat().format(date)

    fun convertToInsertCalendar(
        context: Context,
        retrieveAppointmentData: RetrieveAppointmentData?
    ) {
        // Nothing happens when the data, its expectedStartTime, or that text is empty.
        retrieveAppointmentData?.expectedStartTime?.let {
            if (!TextUtils.isEmpty(it)) {

                val date = getApiSimpleDateFormat().parse(it)
                val forma = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN)
                // The title holds only the expected start's "HH:mm". The description adds the
                // doctor, department, sign-up number and the full expected time, all in the device
                // zone.
                val title =
                    "您在${getScheduleTimeSimpleDateFormat().format(date)}有遠距門診，請開啟APP等候看診"
                val description =
                    "${retrieveAppointmentData.outpatientId.doctorId.name}醫師 / ${retrieveAppointmentData.outpatientId.department}" +
                            "\n診號：${retrieveAppointmentData.outpatientId.signUpNumber}" +
                            "\n預計看診時間：${forma.format(date)}"
                // The event's begin and end come from outpatientId.startTime and endTime, not from
                // expectedStartTime, so the span can differ from the time named in the text.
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

    private fun insertEvent(
        context: Context,
        startTime: String,
        endTime: String,
        title: String,
        description: String
    ) {
        // Both values are read as API UTC strings; the Calendar only turns them into epoch
        // milliseconds for the intent extras.
        val startCal: Calendar = Calendar.getInstance()
        startCal.time = getApiSimpleDateFormat().parse(startTime)
        val endCal: Calendar = Calendar.getInstance()
        endCal.time = getApiSimpleDateFormat().parse(endTime)

        // ACTION_INSERT on Events.CONTENT_URI opens the app that handles calendar inserts, with
        // these fields filled in, and nothing is written here. startActivity throws
        // ActivityNotFoundException when no app can handle the intent.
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
     * Parses with the device's default locale and zone. Unreadable text is logged and gives null
     * instead of throwing.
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

    fun getTimeZone() : String {
        // The formatter decides the zone, not the Calendar: SimpleDateFormat("Z") uses the device
        // default, so the result is its current offset, such as "+0800". The GMT calendar only
        // supplies the instant.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
        return SimpleDateFormat("Z").format(cal.time)
    }

    /**
     * The service's zone. Dates the app shows or sends for measurements are in this zone, not the
     * device's.
     */
    val twZone: ZoneId = ZoneId.of("Asia/Taipei")

    /**
     * Measurement times sent to the PHR API: ISO-8601 with the Taiwan offset, e.g.
     * "2024-01-05T08:30:00.000+08:00".
     */
    private val measureDateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(twZone)

    /**
     * Works like the formatters above but is fixed to Taiwan's zone, so results don't depend on
     * the device setting.
     */
    private fun getTwSimpleDateFormat(pattern: String): SimpleDateFormat =
        SimpleDateFormat(pattern, Locale.TAIWAN).apply { timeZone = TimeZone.getTimeZone(twZone) }

    /**
     * Reads an API time ("...T...Z" or with an offset); null when it can't be read.
     */
    private fun parseApiDate(apiDate: String?): Date? {
        if (apiDate.isNullOrBlank()) return null
        return parseStringToInstant(apiDate)?.let { Date.from(it) }
    }

    /**
     * Shared by the five API-time formatters below; blank or unreadable input gives "" instead of
     * throwing.
     */
    private fun formatApiDate(apiDate: String?, pattern: String): String =
        parseApiDate(apiDate)?.let { getTwSimpleDateFormat(pattern).format(it) } ?: ""

    /** "yyyy/MM/dd HH:mm" of an API time; "" when absent or unreadable. */
    fun getFullDateTime(apiDate: String?): String = formatApiDate(apiDate, "yyyy/MM/dd HH:mm")

    /** "HH:mm" of an API time; "" when absent or unreadable. */
    fun getTimeToMinute(apiDate: String?): String = formatApiDate(apiDate, "HH:mm")

    /** "MM/dd HH:mm" of a chat message time; "" when absent or unreadable. */
    fun getChatTimeToMinute(apiDate: String): String = formatApiDate(apiDate, "MM/dd HH:mm")

    /** "yyyy/MM/dd" of a login log time. */
    fun getLoginLogDayInYear(apiDate: String): String = formatApiDate(apiDate, "yyyy/MM/dd")

    /** "HH:mm:ss" of a login log time. */
    fun getLoginLogTimeToSecond(apiDate: String): String = formatApiDate(apiDate, "HH:mm:ss")

    /** "yyyy-MM-dd" of a day, as the schedule API takes it. */
    fun getSimpleDateFormat(date: Date): String = getTwSimpleDateFormat("yyyy-MM-dd").format(date)

    /** "MM/dd" of a day. */
    fun getMonthDayFormat(date: Date): String = getTwSimpleDateFormat("MM/dd").format(date)

    /** Short week day of a day in Taiwan's locale, e.g. "週一". */
    fun getWeekDayFormat(date: Date): String = getTwSimpleDateFormat("EEE").format(date)

    /** A copy of the calendar at 00:00:00.000 of its day. */
    fun toMidnight(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /**
     * Compares only YEAR and DAY_OF_YEAR, so the time of day is ignored. Each side is read in its
     * own calendar's zone.
     */
    fun isSameDay(a: Calendar, b: Calendar): Boolean =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    /** True when the day lies in the seven days that start at the week's first day. */
    fun isInSameWeek(day: Calendar, weekStart: Calendar): Boolean {
        // The range is half-open, from the start's midnight to seven days later. With weekStart on
        // a Sunday at 15:00, Sunday 00:00 is inside and the next Sunday 00:00 is not.
        val start = toMidnight(weekStart).timeInMillis
        val end = (toMidnight(weekStart).apply { add(Calendar.DAY_OF_MONTH, 7) }).timeInMillis
        return day.timeInMillis in start until end
    }

    /**
     * Birthday "yyyy-MM-dd" as a ROC date in the form TWDatePicker.getFormatTWDate writes
     * ("民國年079-05-03"); "" when it can't be read.
     */
    fun convertToTaiwanDate(birthday: String): String {
        val date = parseBirthday(birthday) ?: return ""
        // ROC years count from 1911, so 1990 becomes 79 and %03d pads it to "079". Years up to
        // 1911 give zero or a negative number.
        return String.format(Locale.TAIWAN, "民國年%03d-%02d-%02d", date.year - 1911, date.monthValue, date.dayOfMonth)
    }

    /** The ROC date of a birthday with the age in full years today; both "" when unreadable. */
    fun convertTWDateFormatWithAge(birthday: String): Pair<String, String> {
        val date = parseBirthday(birthday) ?: return Pair("", "")
        // Period.between counts whole years, so the age rises only once today reaches the
        // birthday's month and day. A birthday in the future gives a negative age.
        val age = Period.between(date, LocalDate.now(twZone)).years
        return Pair(convertToTaiwanDate(birthday), age.toString())
    }

    private fun parseBirthday(birthday: String): LocalDate? {
        // Splits on any run of non-digits, so "yyyy-MM-dd", "yyyy/MM/dd" and an ISO time all work;
        // only the first three numbers are used.
        val parts = birthday.trim().split(Regex("[^0-9]+")).filter { it.isNotEmpty() }
        if (parts.size < 3) return null
        // Out-of-range fields such as month 13, or numbers too large for Int, throw here and give
        // null.
        return try {
            LocalDate.of(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
        } catch (e: Exception) {
            null
        }
    }

    /** Year, zero-based month and day of a "yyyy-MM-dd" date, as Calendar.set takes them. */
    fun extractDateComponents(date: String): Triple<Int, Int, Int> {
        // Unreadable input falls back to today in Taiwan. The month is shifted to Calendar's
        // zero-based range, so May (5) becomes 4.
        val local = parseBirthday(date) ?: LocalDate.now(twZone)
        return Triple(local.year, local.monthValue - 1, local.dayOfMonth)
    }

    /** The "yyyy-MM-dd" of a MaterialDatePicker selection (UTC midnight in milliseconds). */
    fun getBirthdayByDatePicker(selection: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(selection))

    /** A measurement time as the PHR API takes it. */
    fun getMeasureDate(date: Date): String = measureDateFormatter.format(date.toInstant())

    /**
     * The formatter's zone turns the instant into Taiwan time, so 00:30 UTC is written as
     * "...T08:30:00.000+08:00".
     */
    fun getTaiwanDateTimeString(instant: Instant): String = measureDateFormatter.format(instant)

    /** A wall-clock time of Taiwan as the PHR API takes it. */
    fun getTaiwanDateTimeString(dateTime: LocalDateTime): String =
        measureDateFormatter.format(dateTime.atZone(twZone))

    /**
     * Taiwan wall-clock time of an instant, in the same zone that splitTimeIntoMinutes and
     * getTaiwanDateTimeString(LocalDateTime) assume.
     */
    fun getLocalDateTime(instant: Instant): LocalDateTime = LocalDateTime.ofInstant(instant, twZone)

    /** An API time ("...Z" or with an offset) as an Instant; null when it can't be read. */
    fun parseStringToInstant(date: String): Instant? {
        return try {
            // Handles ISO text ending in "Z" or an offset like "+08:00". Any failure moves on to
            // the "+0800" form below.
            OffsetDateTime.parse(date).toInstant()
        } catch (e: Exception) {
            try {
                // Only ParseException is caught here, so any other exception from this fallback
                // propagates to the caller.
                getApiDefaultSimpleDateFormat().parse(date)?.toInstant()
            } catch (e: ParseException) {
                null
            }
        }
    }

    /** The instant the given number of days before now. */
    fun getBeforeTime(days: Long): Instant = Instant.now().minus(days, ChronoUnit.DAYS)

    /** The start of every minute from start (inclusive) to end (exclusive), Taiwan time. */
    fun splitTimeIntoMinutes(start: LocalDateTime, end: LocalDateTime): List<Instant> {
        val list = mutableListOf<Instant>()
        // The first minute is the truncated start, so a start of 08:30:45 still yields 08:30. An
        // end of 08:33:00 gives 08:30, 08:31 and 08:32, and an end at or before the start gives an
        // empty list.
        var time = start.truncatedTo(ChronoUnit.MINUTES)
        while (time.isBefore(end)) {
            list.add(time.atZone(twZone).toInstant())
            time = time.plusMinutes(1)
        }
        return list
    }

    /** A device time "yyyyMMdd HHmmss" (Taiwan time) as the PHR API takes it; "" when unreadable. */
    fun getIotDeviceApiDate(date: String): String {
        return try {
            // The device text is read as Taiwan wall-clock time, so a time part of "083000" is
            // sent as "T08:30:00.000+08:00"; any parse failure gives "".
            getTaiwanDateTimeString(LocalDateTime.parse(date, DateTimeFormatter.ofPattern("yyyyMMdd HHmmss")))
        } catch (e: Exception) {
            ""
        }
    }
}
