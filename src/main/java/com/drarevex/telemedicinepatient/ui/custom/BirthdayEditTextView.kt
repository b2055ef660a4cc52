/*
 * A tappable birthday field that opens a Material date picker and shows the chosen date as text,
 * or a hint when none is set. The date lives only as the string currentDate: showDatePicker parses
 * it through CalendarUtil to preselect it, and the picker's confirm button turns the chosen
 * milliseconds back into a string that setDate stores and displays. initData must run first, since
 * it supplies the FragmentManager the picker needs and the listener setDate notifies about whether
 * a date is present.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewBirthdayEditTextBinding
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import java.util.Calendar

class BirthdayEditTextView (context: Context, attrs: AttributeSet
    ) : ConstraintLayout(context, attrs) {
    val TAG = "BirthdayEditTextView"
    private val binding: ViewBirthdayEditTextBinding = ViewBirthdayEditTextBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Empty means no date; otherwise it holds whatever format CalendarUtil produces and can parse
     * back.
     */
    private var currentDate = ""
    private var statusListener: ((Boolean) -> Unit)? = null
    private var fragmentManager: FragmentManager? = null

    init {
        if(!isInEditMode) {
            initView()
        }
    }
    private fun initView() {
        binding.root.apply {
            setOnClickListener {
                this@BirthdayEditTextView.hideSoftKeyboard()
            }
        }
        binding.editTextLayout.setOnSingleClickListener {
            hideSoftKeyboard()
            showDatePicker()
        }
    }

    fun showDatePicker() {
        // Without a stored date, the picker preselects today.
        val calendarInstance = Calendar.getInstance()
        if (currentDate.isNotEmpty()) {
            val triple = CalendarUtil.extractDateComponents(currentDate)
            LogUtil.d(TAG, "convert Date $currentDate -> $triple")
            // Calendar.set(year, month, day) treats month as zero-based, so the middle component
            // must already be zero-based or the preselected month is off by one.
            calendarInstance.set(triple.first.toInt(), triple.second.toInt(), triple.third.toInt())
        }
        // The time of day from getInstance is kept in the selection.
        val selection: Long = calendarInstance.timeInMillis
        // Only dates up to today can be picked
        val constraints = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointBackward.now())
            .build()

        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setSelection(selection)
            .setTitleText(R.string.title_birthday_date_picker)
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            .setPositiveButtonText(R.string.action_finish)
            .setNegativeButtonText(R.string.action_cancel)
            .setTheme(R.style.Widget_AppTheme_MaterialDatePicker)
            .setCalendarConstraints(constraints)
            .build()

        // The callback receives the selected day as milliseconds, which CalendarUtil turns into
        // the stored string.
        datePicker.addOnPositiveButtonClickListener {
            val date = CalendarUtil.getBirthdayByDatePicker(it)
            LogUtil.d(TAG, "Selected date: ${it} (${datePicker.headerText}) -> $date")
            setDate(date)
        }
        // If initData never supplied a FragmentManager, this call does nothing and no picker
        // appears.
        fragmentManager?.let {
            datePicker.show(it,"date_picker")
        }
    }

    fun setDate(date: String) {
        LogUtil.d(TAG, "setDate = $date")
        // The date is stored before the UI update, so getCurrentDate reflects it at once; an empty
        // string reports false.
        currentDate = date
        if(date.isEmpty()) {
            binding.hintText.visibility = VISIBLE
            binding.dateText.visibility = GONE
            statusListener?.invoke(false)
        } else {
            binding.hintText.visibility = GONE
            binding.dateText.visibility = VISIBLE
            binding.dateText.text = currentDate
            statusListener?.invoke(true)
        }
    }

    fun getCurrentDate() : String{
        return currentDate
    }

    /**
     * The listener is set before setDate, so the initial value is reported right away.
     */
    fun initData(date: String, fr: FragmentManager, listener: ((Boolean) -> Unit)) {
        statusListener = listener
        fragmentManager = fr
        setDate(date)
    }
}
