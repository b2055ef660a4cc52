/*
 * A complaint text box that switches between a read-only display and an edit mode with save and
 * cancel buttons, and passes saved text to a callback. setComplaint stores the text and whether it
 * may be edited, then setText fills the field, enables it and shows or hides the edit button.
 * setEditMode swaps the buttons and moves focus and the keyboard. A save happens from the save
 * button or when the field loses focus. The isCancelling flag, raised when cancel is pressed,
 * makes the deferred focus-loss handler skip saving; trimmed text is compared with the stored
 * text, so the callback runs only on a real change.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewAppointmentComplaintBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.drarevex.telemedicinepatient.util.showSoftKeyboard

class AppointmentComplaintView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this view.
     */
    private val binding = ViewAppointmentComplaintBinding.inflate(LayoutInflater.from(context), this, true)
    val TAG: String = this::class.java.simpleName

    /**
     * Baseline for every save check; replaced by setComplaint or by a save with the trimmed text.
     */
    private var complaintText: String = ""
    /**
     * Only setComplaint changes this; it decides whether the field is enabled and the edit button
     * shown.
     */
    private var isEditable = false
    /**
     * Stays null until initListener is called, and a save then only updates complaintText.
     */
    private var onSaveClick: ((newText: String) -> Unit)? = null
    private var isInEditMode = false // 追蹤是否進入編輯狀態
    /**
     * Raised before the field loses focus, read and cleared by exitEditModeAndSaveIfNeeded so a
     * cancel never saves.
     */
    private var isCancelling = false // 標記當前狀態
    /**
     * Enforced by truncation in afterTextChanged, not by an input filter.
     */
    val maxLength = 200 // 最大字元數

    init {
        initView()
    }

    private fun initView() {
        // At construction complaintText is empty and isEditable false, so the field starts
        // disabled with no edit button until setComplaint runs.
        setText()
        setEditMode(false)

        // 編輯按鈕功能
        binding.editButton.setOnClickListener {
            LogUtil.d(TAG, "點擊 編輯按鈕")
            TrackingHelper.click("症狀簡述/編輯")
            setEditMode(true)
        }

        // 儲存按鈕功能
        binding.saveButton.setOnClickListener {
            LogUtil.d(TAG, "點擊 儲存按鈕")
            TrackingHelper.click("症狀簡述/儲存")
            // saveComplaint stores the trimmed text; the focus loss from setEditMode(false) then
            // finds it equal and does not save twice.
            saveComplaint()
            setEditMode(false)
        }

        // 取消按鈕
        binding.cancelButton.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                LogUtil.d(TAG, "點擊 Touch 取消按鈕")
                TrackingHelper.click("症狀簡述/取消")
                // Set on ACTION_DOWN so the flag is already up before any focus change the touch
                // causes.
                isCancelling = true
            }
            // Returning false leaves the event unconsumed, so the click listener below still
            // fires.
            false
        }

        // 取消按鈕功能
        binding.cancelButton.setOnClickListener {
            LogUtil.d(TAG, "點擊 Click 取消按鈕")
            isCancelling = true
            // Restores the stored text and drops the edits.
            binding.editText.setText(complaintText) // 恢復原文
            // Clearing focus here fires the focus listener, which returns early because
            // isCancelling is set.
            setEditMode(false)
        }

        // EditText 失去焦點事件
        binding.editText.apply {
            setOnFocusChangeListener { _, hasFocus ->
                LogUtil.d(TAG, "EditText focus changed: hasFocus = $hasFocus")
                if (!hasFocus) {
                    // Posting defers the check until the current event is handled, so a cancel
                    // press has already raised isCancelling.
                    binding.editText.post {
                        LogUtil.d(TAG, "EditText focus after post..")
                        exitEditModeAndSaveIfNeeded()
                    }
                }
            }
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP && !hasFocus()) {
                    // A release on the unfocused field is turned into a click, which enters edit
                    // mode.
                    performClick()
                }
                false
            }

            setOnClickListener {
                LogUtil.d(TAG, "點擊 EditText")
                // The guard skips requesting focus and the keyboard again while already editing.
                if (!this@AppointmentComplaintView.isInEditMode) setEditMode(true)
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable counts as length 0.
                    val currentLength = s?.length ?: 0
                    binding.lengthHint.text = context.getString(
                        R.string.appointment_character_limit,
                        currentLength,
                        maxLength
                    )
                    if (currentLength > maxLength) {
                        // Example: pasting 205 characters keeps the first 200; the nested change
                        // sees 200, which is not over the limit, so it does not repeat.
                        setText(s?.subSequence(0, maxLength)?.toString())
                        // Puts the cursor at the end after truncation.
                        setSelection(maxLength)
                    }
                }
            })
        }
    }

    /**
     * Callers pair it with a save or a restore; it only changes the buttons, focus and keyboard.
     */
    private fun setEditMode(isEditing: Boolean) {
        isInEditMode = isEditing
        binding.editButton.visibility = if (isEditing) GONE else VISIBLE
        binding.saveButtonSet.visibility = if (isEditing) VISIBLE else GONE

        if (isEditing) {
            binding.editText.requestFocus()
            // Runs after requestFocus so the cursor lands after the existing text.
            binding.editText.setSelection(binding.editText.text.length) // 游標移到最後
            binding.editText.showSoftKeyboard()
        } else {
            binding.editText.hideSoftKeyboard()
            binding.editText.clearFocus()
        }
    }

    private fun saveComplaint() {
        // Trimmed, so "  cough " is stored and sent as "cough".
        val newText = binding.editText.text.toString().trim()

        if (newText != complaintText) {
            complaintText = newText

            onSaveClick?.invoke(newText)
            LogUtil.d(TAG,"🩵Complaint saved: $complaintText")
        }
    }

    /**
     * Runs only from the posted focus-loss handler; it saves changed text unless the focus loss
     * came from cancel.
     */
    private fun exitEditModeAndSaveIfNeeded() {
        // 如果是 Cancel 導致的失焦，不執行儲存邏輯
        if (isCancelling) {
            LogUtil.d(TAG,"[exitEditModeAndSaveIfNeeded] Return by Cancel")
            // Cleared so the next focus loss saves normally.
            isCancelling = false // 重置標誌
            return
        }

        val newText = binding.editText.text.toString().trim()

        when (newText != complaintText) {
            true -> {
                LogUtil.d(
                    TAG,
                    "[exitEditModeAndSaveIfNeeded] Save newText: $newText, complaintText: $complaintText Save"
                )
                saveComplaint()
            }

            else -> {
                LogUtil.d(
                    TAG,
                    "[exitEditModeAndSaveIfNeeded] Return by same: newText: $newText = complaintText: $complaintText "
                )
            }
        }
        setEditMode(false) // 失焦後離開編輯模式
    }

    @SuppressLint("SetTextI18n")
    private fun setText() {
        if (complaintText.isNotBlank()) {
            binding.editText.setText(complaintText)
        }
        binding.editText.isEnabled = isEditable

        if (!isEditable) {
            binding.editButton.visibility = GONE
        } else {
            binding.editButton.visibility = VISIBLE
        }

        // Counts the field's current text, which may differ from complaintText when that is blank.
        binding.lengthHint.text = context.getString(
            R.string.appointment_character_limit,
            binding.editText.text.length,
            maxLength
        )
    }

    fun initListener(saveListener: ((newText: String) -> Unit)?) {
        onSaveClick = saveListener
    }

    /**
     * editable defaults to false, so a call without it shows the text read-only.
     */
    fun setComplaint(complaint: String, editable: Boolean = false) {
        complaintText = complaint
        isEditable = editable
        setText()
    }
}
