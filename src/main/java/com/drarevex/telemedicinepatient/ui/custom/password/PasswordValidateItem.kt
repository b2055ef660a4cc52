/*
 * Shows a label and a status icon for one password rule, with the icon chosen by a ValidateState.
 * The label and the starting state come from XML attributes. Later changes come through setState,
 * which redraws only when the state differs.
 */
package com.drarevex.telemedicinepatient.ui.custom.password

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ItemPasswordValidateBinding

class PasswordValidateItem(context: Context, attr: AttributeSet) : ConstraintLayout(context, attr) {
    private val binding = ItemPasswordValidateBinding.inflate(LayoutInflater.from(context), this, true)
    private var validState = ValidateState.Empty
    private var titleText: String? = null

    init {
        val attrArray = context.theme.obtainStyledAttributes(attr, R.styleable.PasswordValidateItemStyle, 0, 0)

        try {
            titleText = attrArray.getString(R.styleable.PasswordValidateItemStyle_text)
            // A missing state attribute falls back to 0, which fromInt maps to Empty.
            val state = attrArray.getInt(R.styleable.PasswordValidateItemStyle_state, 0)
            validState = ValidateState.fromInt(state)
            setView()
        } finally {
            attrArray.recycle()
        }
    }

    private fun setView() {
        binding.textView.text = titleText
        // Drawn directly because validState already holds the starting state, so setState would
        // skip it.
        updateStateView(validState)
    }

    fun setState(state: ValidateState) {
        if (state != validState) {
            updateStateView(state)
            validState = state
        }
    }

    private fun updateStateView(state: ValidateState) {
        binding.icon.setImageDrawable(AppCompatResources.getDrawable(context, state.icon))
    }

    /**
     * resValue matches the integer from the state attribute, and icon is the drawable shown for
     * that state.
     */
    enum class ValidateState(val resValue: Int, val icon: Int) {
        Empty(0, R.drawable.ic_circle_check_grey),
        Valid(1, R.drawable.ic_circle_check_green),
        Invalid(2, R.drawable.ic_circle_error);

        companion object {
            /**
             * Returns the first entry with that resValue, e.g. 2 gives Invalid; a value with no
             * match makes first throw NoSuchElementException.
             */
            fun fromInt(value: Int) = entries.first { it.resValue == value }
        }
    }
}
