/*
 * Header bar with a back button and an optional notification button. init reads the back text and
 * a mode number from the XML attributes, applies them through setView and recycles the TypedArray.
 * Afterwards, initHeader can replace the text and attaches the back-button action.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewHeaderBackBinding
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class HeaderBackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    private val binding: ViewHeaderBackBinding =
        ViewHeaderBackBinding.inflate(LayoutInflater.from(context), this, true)

    var backButtonText: String? = null
    /**
     * Mode code from XML: only 3 shows the notification button, and every other value hides it.
     */
    var button = -1

    init {
        button = -1
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.HeaderBackViewStyle, 0, 0)
        try {
            backButtonText = ta.getString(R.styleable.HeaderBackViewStyle_backButtonText)
            // If the attribute is absent this yields 0, which setView treats as the default mode.
            button = ta.getInt(R.styleable.HeaderBackViewStyle_button, 0)
            setView()
        } finally {
            // Recycling in finally releases the TypedArray even if setView throws.
            ta.recycle()
        }
    }

    private fun setView() {
        binding.backButton.text = backButtonText
        when (button) {
            0 -> setDefaultMode()
            3 -> setNotificationMode()
            else -> setDefaultMode()
        }
    }

    fun initHeader(backText: String? = null, listener: () -> Unit) {
        // A null backText keeps the text that came from XML, so callers may pass only the
        // listener.
        if (backText != null) {
            backButtonText = backText
            binding.backButton.text = backButtonText
        }
        binding.backButton.setOnSingleClickListener {
            listener.invoke()
        }
    }

    private fun setDefaultMode() {
        // isGone = true collapses the button so it takes no layout space, and false makes it
        // VISIBLE again.
        binding.notificationButton.isGone = true
    }

    private fun setNotificationMode() {
        binding.notificationButton.isGone = false
    }
}
