/*
 * Builds a three-column year, month and day picker in ROC years, and converts its selected indexes
 * to date strings. Year index i is ROC year i + 1, month index is Calendar's 0-based month, and
 * day index is the day minus 1. init fills the shared column lists. setListener builds the picker
 * on those lists and refills the day column whenever the selection changes. setListener must run
 * before show or setPickerDate have any effect, since both act through datePicker, which stays
 * null until then.
 */
package com.drarevex.telemedicinepatient.util

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.R
import java.text.SimpleDateFormat
import java.util.Calendar

class TWDatePicker {

    companion object {
        // Year index 0 is ROC year 1, i.e. 1912
        fun formatSelectAPIDate(
            yearInteger: Int,
            monthInteger: Int,
            dayInteger: Int
        ): String {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, (yearInteger + 1912))
            calendar.set(Calendar.MONTH, (monthInteger))
            // Adds 1 to the day index; the month index is passed as is because Calendar months are
            // already 0-based.
            calendar.set(Calendar.DATE, (dayInteger + 1))
            return CalendarUtil.calendarToString(calendar)
        }

        /**
         * Year index 98 gives "099", month index 0 gives "01", and day index 8 gives "09".
         */
        fun getFormatTWDate(
            yearInteger: Int,
            monthInteger: Int,
            dayInteger: Int
        ): String {
            var year = (yearInteger + 1).toString()
            var month = (monthInteger + 1).toString()
            var day = (dayInteger + 1).toString()
            if (year.length < 3) {
                year = "0$year"
            }
            if (month.length == 1) {
                month = "0$month"
            }
            if (day.length == 1) {
                day = "0$day"
            }
            return "民國年$year-$month-$day"
        }
    }

    private val TAG = TWDatePicker::class.java.simpleName

    /**
     * The column data is handed to the picker by reference; getAllDate and changeTheDay clear and
     * refill these same lists.
     */
    private val year = ArrayList<String>()
    private val month = ArrayList<String>()
    private val day = ArrayList<String>()
    /**
     * Today's ROC year, month and day, all 1-based; setListener subtracts 1 from each to open the
     * picker on today.
     */
    private var nowYear = 0
    private var nowMonth = 0
    private var nowDay = 0
    private var datePicker: OptionsPickerView<String>? = null

    init {
        getAllDate()
    }

    fun setListener(activty: FragmentActivity, listener: OnOptionsSelectListener) {
        datePicker = OptionsPickerBuilder(activty, listener)
            .setOptionsSelectChangeListener { options1, options2, options3 ->
                // Refill the day column with the length of the selected month
                val endDate = SimpleDateFormat("dd")
                    .format(Calendar.getInstance().apply {
                        // Day is set to 1 first, so changing year and month cannot roll into the
                        // next month. Without it, today being the 31st and a 30-day month being
                        // selected would land in the month after.
                        this[Calendar.DATE] = 1
                        this[Calendar.YEAR] = (options1 + 1912)
                        this[Calendar.MONTH] = (options2)
                        this[Calendar.DATE] = this.getActualMaximum(Calendar.DATE)
                    }.time)

                Log.d(TAG, "setOptionsSelectChangeListener options1 $options1")
                Log.d(TAG, "setOptionsSelectChangeListener options2 $options2")
                Log.d(TAG, "setOptionsSelectChangeListener options3 $options3")
                // endDate holds the last day as text, such as "30", and is parsed back to the day
                // count.
                changeTheDay(endDate.toInt(), options1, options2, options3)

            }
            .setSubmitText(App.getInstance().getString(R.string.dialog_confirm))
            .setContentTextSize(20)
            .build()

        datePicker?.setNPicker(year, month, day)
        datePicker?.setSelectOptions(nowYear - 1, nowMonth - 1, nowDay - 1)
    }

    fun setPickerDate(yearIndex: Int, monthIndex: Int, dayIndex: Int) {
        // Rebuilds all three lists, then sizes the day column for the selected month before selecting.
        getAllDate()
        val endDate = Calendar.getInstance().apply {
            this[Calendar.DATE] = 1
            this[Calendar.YEAR] = (yearIndex + 1912)
            this[Calendar.MONTH] = (monthIndex)
        }.getActualMaximum(Calendar.DATE)
        changeTheDay(endDate, yearIndex, monthIndex, dayIndex)
    }

    fun show() {
        datePicker?.show()
    }

    /**
     * Rebuilds the day list to thisDay entries and rebinds all three lists before reselecting, so
     * the picker shows the resized column.
     */
    private fun changeTheDay(thisDay: Int, options1: Int, options2: Int, options3: Int) {
        day.clear()
        for (i in 1..thisDay) {
            day.add(i.toString() + "日")
        }
        datePicker?.setNPicker(year, month, day)
        datePicker?.setSelectOptions(options1, options2, options3)
    }

    private fun getAllDate() {
        year.clear()
        month.clear()
        day.clear()

        Calendar.getInstance().apply {
            // ROC year = Gregorian year - 1911
            nowYear = this.get(Calendar.YEAR) - 1911
            for (i in 1..nowYear) {
                year.add("民國$i" + "年")
            }

            nowMonth = this.get(Calendar.MONTH) + 1
            for (i in 1..12) {
                month.add(i.toString() + "月")
            }

            nowDay = this.get(Calendar.DATE)
            for (i in 1..this.getActualMaximum(Calendar.DATE)) {
                day.add(i.toString() + "日")
            }
        }
    }
}
