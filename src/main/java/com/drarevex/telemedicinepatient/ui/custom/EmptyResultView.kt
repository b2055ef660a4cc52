/*
 * Inflates a single message view into this layout and fills it from XML attributes: the message
 * text and a text color, which falls back to the grey_bluish color when the attribute is absent.
 * setMessage later swaps only the text.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewEmptyResultBinding

class EmptyResultView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding: ViewEmptyResultBinding = ViewEmptyResultBinding.inflate(LayoutInflater.from(context), this, true)

    var textColor: Int = R.color.grey_bluish
    var text: String? = null
    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.EmptyResultViewStyle,
            0,
            0
        )
        try {
            text = typedArray.getString(R.styleable.EmptyResultViewStyle_text)
            textColor = typedArray.getColor(
                R.styleable.EmptyResultViewStyle_textColor,
                context.getColor(R.color.grey_bluish)
            )
            // setView runs only after both attributes are read, so the message gets its XML text
            // and color together.
            setView()
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            typedArray.recycle()
        }
    }


    private fun setView() {

        binding.message.text = text
        binding.message.setTextColor(textColor)


    }

    /**
     * Updates only the shown text; the text field and the color stay as they were.
     */
    fun setMessage(message: String) {
        binding.message.text = message
    }


}
