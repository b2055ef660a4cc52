/*
 * Wraps one button whose label and enabled state come from ButtonBarViewStyle XML attributes; the
 * label defaults to the confirm string and the button to disabled. Callers attach the click action
 * with setButtonAction and toggle it with setEnable.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewButtonBarBinding
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class ButtonBarView (context: Context, attrs: AttributeSet
    ) : ConstraintLayout(context, attrs) {
    private var buttonText : String = ""
    private var isEnable: Boolean = false
    private val binding: ViewButtonBarBinding = ViewButtonBarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ButtonBarViewStyle, 0, 0)
        try {
            // If no text attribute is set in XML, the confirm string is used.
            buttonText = typedArray.getString(R.styleable.ButtonBarViewStyle_text) ?: context.getString(
                R.string.action_confirm)
            isEnable = typedArray.getBoolean(R.styleable.ButtonBarViewStyle_isEnable, false)
            setView()
        } finally {
            // The recycle call sits in finally, so the TypedArray is released even if setView
            // throws.
            typedArray.recycle()
        }
    }

    private fun setView() {
        binding.button.text = buttonText
        binding.button.isEnabled = isEnable
    }

    fun setButtonAction(listener: () -> Unit) {
        // Setting a new action replaces any earlier one on the button.
        binding.button.setOnSingleClickListener {
            listener()
        }
    }

    fun setEnable(enable: Boolean) {
        isEnable = enable
        binding.button.isEnabled = isEnable
    }
}
