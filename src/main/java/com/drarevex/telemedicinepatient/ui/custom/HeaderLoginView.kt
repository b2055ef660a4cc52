/*
 * Header bar with a title and back and close buttons, at most one of them shown. It is driven by
 * the same HeaderViewStyle attributes as HeaderHomeView. init reads the title and mode and setView
 * applies them. Callers can later switch mode, set the title and attach click actions, which here
 * use plain setOnClickListener.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewHeaderLoginBinding

class HeaderLoginView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    private val binding: ViewHeaderLoginBinding =
        ViewHeaderLoginBinding.inflate(LayoutInflater.from(context), this, true)

    var headerText: String? = null
    var button = -1

    init {
        button = -1
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.HeaderViewStyle, 0, 0)
        try {
            headerText = ta.getString(R.styleable.HeaderViewStyle_headerText)
            // A missing attribute gives 0, title only. Mode 3 from this shared attribute set has
            // no branch here and leaves the layout's own visibility.
            button = ta.getInt(R.styleable.HeaderViewStyle_button, 0)
            setView()
        } finally {
            ta.recycle()
        }
    }

    private fun setView() {
        binding.headerText.text = headerText
        when (button) {
            0 -> setHeaderOnly()
            1 -> setBackMode()
            2 -> setCloseMode()
            else -> {}
        }
    }

    /**
     * Both buttons are GONE, so neither takes space.
     */
    fun setHeaderOnly() {
        binding.backButton.isGone = true
        binding.closeButton.isGone = true
    }

    /**
     * The hidden button is INVISIBLE, so it still reserves its space in the layout.
     */
    fun setBackMode() {
        binding.backButton.isGone = false
        binding.closeButton.isInvisible = true
    }

    fun setCloseMode() {
        binding.backButton.isInvisible = true
        binding.closeButton.isGone = false
    }

    fun setOnDebugListener(listener: () -> Unit) {
        // Each setter hands the view a new OnClickListener, which replaces any earlier one on that
        // view.
        binding.headerText.setOnClickListener {
            listener.invoke()
        }
    }

    fun setBackListener(listener: () -> Unit) {
        binding.backButton.setOnClickListener {
            listener.invoke()
        }
    }

    fun setCloseListener(listener: () -> Unit) {
        binding.closeButton.setOnClickListener {
            listener.invoke()
        }
    }

    fun setHeader(textRes: Int) {
        binding.headerText.setText(textRes)
    }

    fun setHeader(text: String) {
        binding.headerText.text = text
    }

}
