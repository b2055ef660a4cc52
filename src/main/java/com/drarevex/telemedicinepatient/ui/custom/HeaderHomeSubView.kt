/*
 * Header with a title and a back button, whose texts come from XML attributes and can be replaced
 * at runtime. init copies both attribute strings into fields and onto the bound views. initHeader
 * overwrites both and attaches the back-button action.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewHeaderHomeSubBinding
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener

class HeaderHomeSubView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    private val binding: ViewHeaderHomeSubBinding =
        ViewHeaderHomeSubBinding.inflate(LayoutInflater.from(context), this, true)

    var headerText: String? = null
    var backButtonText: String? = null

    init {
        val ta =
            context.theme.obtainStyledAttributes(attrs, R.styleable.HeaderHomeSubViewStyle, 0, 0)
        try {
            // Either string is null when its attribute is absent, which leaves that TextView
            // empty.
            headerText = ta.getString(R.styleable.HeaderHomeSubViewStyle_headerText)
            backButtonText = ta.getString(R.styleable.HeaderHomeSubViewStyle_backButtonText)
            setView()
        } finally {
            // Recycled in finally so the TypedArray is released even if setView throws.
            ta.recycle()
        }
    }

    private fun setView() {
        binding.headerText.text = headerText
        binding.backButton.text = backButtonText
    }

    /**
     * Unlike the XML path, both texts are required here. The fields are updated along with the
     * views so that they stay in step with what is shown.
     */
    fun initHeader(header: String, backText: String, listener: () -> Unit) {
        headerText = header
        backButtonText = backText
        binding.headerText.text = headerText
        binding.backButton.text = backButtonText
        binding.backButton.setOnSingleClickListener {
            listener.invoke()
        }
    }
}
