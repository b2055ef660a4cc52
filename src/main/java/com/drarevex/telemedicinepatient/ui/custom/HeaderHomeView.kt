/*
 * Header bar with a title plus back, close and notification buttons, of which at most one is
 * shown. init reads the title and a mode number from XML and applies the mode through setView.
 * Callers can later switch mode with the public set*Mode methods, change the title with setHeader
 * and attach a click action to each button. Each mode method sets all three buttons, so the latest
 * call alone decides their visibility.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewHeaderHomeBinding
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class HeaderHomeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    private val binding: ViewHeaderHomeBinding =
        ViewHeaderHomeBinding.inflate(LayoutInflater.from(context), this, true)

    var headerText: String? = null
    /**
     * Mode code from XML: 0 is title only, 1 back, 2 close and 3 notification.
     */
    var button = -1

    init {
        button = -1
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.HeaderViewStyle, 0, 0)
        try {
            headerText = ta.getString(R.styleable.HeaderViewStyle_headerText)
            // A missing attribute gives 0, the title-only mode.
            button = ta.getInt(R.styleable.HeaderViewStyle_button, 0)
            setView()
        } finally {
            ta.recycle()
        }
    }

    private fun setView() {
        binding.headerText.text = headerText
        // Any other value leaves the buttons as the inflated layout defines them.
        when (button) {
            0 -> setHeaderOnly()
            1 -> setBackMode()
            2 -> setCloseMode()
            3 -> setNotificationMode()
            else -> {}
        }
    }

    /**
     * All three are GONE, so none reserves space, unlike in the single-button modes.
     */
    fun setHeaderOnly() {
        binding.backButton.isGone = true
        binding.closeButton.isGone = true
        binding.notificationButton.isGone = true
    }

    /**
     * The unused buttons become INVISIBLE rather than GONE, so they keep their space in the
     * layout. The shown button is set VISIBLE.
     */
    fun setBackMode() {
        binding.backButton.isGone = false
        binding.closeButton.isInvisible = true
        binding.notificationButton.isInvisible = true
    }

    fun setCloseMode() {
        binding.backButton.isInvisible = true
        binding.closeButton.isGone = false
        binding.notificationButton.isInvisible = true
    }

    fun setNotificationMode() {
        binding.backButton.isInvisible = true
        binding.closeButton.isInvisible = true
        binding.notificationButton.isGone = false
    }

    /**
     * Clicking the title runs the listener through the same single-click wrapper the buttons use.
     */
    fun setOnDebugListener(listener: () -> Unit) {
        binding.headerText.setOnSingleClickListener {
            listener.invoke()
        }
    }

    fun setBackListener(listener: () -> Unit) {
        binding.backButton.setOnSingleClickListener {
            listener.invoke()
        }
    }

    fun setCloseListener(listener: () -> Unit) {
        binding.closeButton.setOnSingleClickListener {
            listener.invoke()
        }
    }

    fun setNotificationListener(listener: () -> Unit) {
        binding.notificationButton.setOnSingleClickListener {
            listener.invoke()
        }
    }

    /**
     * Takes a string resource id, while the String overload below sets literal text.
     */
    fun setHeader(textRes: Int) {
        binding.headerText.setText(textRes)
    }

    fun setHeader(text: String) {
        binding.headerText.text = text
    }

}
