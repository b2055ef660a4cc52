/*
 * Defines a field that shows a stored value and edits it in place, plus an extension that adds a
 * decimal-limiting filter to any EditText. The host sets it up with initEditTextSetting and
 * setInitContent, and with initListener to receive saves. commit runs when focus leaves, and the
 * done key clears focus to trigger it. currentText holds the saved value, while the field shows
 * either that value or a masked form.
 */
package com.drarevex.telemedicinepatient.ui.custom.setting

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.databinding.ViewEdittextClickBinding
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard

fun EditText.limitDecimal(maxInt: Int, maxFrac: Int) {

  // The filter is appended to the existing filters rather than replacing them, so any filters set
  // earlier still apply.
  filters = filters + DecimalDigitsInputFilter(maxInt, maxFrac)

}

/**
 * A profile value edited in place: tapping the field edits it, and leaving the field or pressing
 * done hands a changed value to the save listener. A masked value shows masked while not edited;
 * a required value left empty returns to the saved one.
 */
class EdittextClickView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding = ViewEdittextClickBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Edits start from this raw value and not from the masked text on screen.
     */
    var currentText: String = ""
        private set

    private var onSave: ((String) -> Unit)? = null
    private var maskText = false
    private var requiredText = false

    init {
        binding.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        // On focus the masked display is swapped for the raw value so the real text is edited, and
        // losing focus commits it.
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) binding.editText.setText(currentText) else commit()
        }
        binding.editText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                view.hideSoftKeyboard()
                // Clearing focus fires the focus listener, which commits the value.
                view.clearFocus()
            }
            // Returning false leaves the action to the editor's default handling.
            false
        }
    }

    fun initEditTextSetting(inputType: Int, maskText: Boolean, requiredText: Boolean, isLimitDecimal: Boolean) {
        this.maskText = maskText
        this.requiredText = requiredText
        binding.editText.inputType = inputType
        if (isLimitDecimal) {
            // This replaces the given inputType with a decimal keyboard and limits input to 3
            // whole and 2 fractional digits.
            binding.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            binding.editText.limitDecimal(3, 2)
        }
        showContent()
    }

    fun setInitContent(content: String) {
        currentText = content
        showContent()
    }

    fun initListener(saveListener: ((String) -> Unit)?) {
        onSave = saveListener
    }

    private fun commit() {
        val newText = binding.editText.text.toString().trim()
        // A value is saved only if it changed after trimming; when requiredText is set, an empty
        // value is dropped, and showContent puts the saved value back.
        if (newText != currentText && !(requiredText && newText.isEmpty())) {
            currentText = newText
            onSave?.invoke(newText)
        }
        showContent()
    }

    private fun showContent() {
        // While focused, the user's typing is left alone, and the display is refreshed by commit
        // once focus leaves.
        if (binding.editText.hasFocus()) return
        binding.editText.setText(if (maskText) StringUtils.getMaskedText(currentText) else currentText)
    }
}
