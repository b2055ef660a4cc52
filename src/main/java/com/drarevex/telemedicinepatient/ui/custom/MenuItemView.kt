/*
 * Inflates a menu row layout into this ConstraintLayout and fills it once, during construction,
 * from XML attributes: a title, a text size, an optional icon and an optional divider. The init
 * block reads the styled attributes into the private fields, and setView then pushes them into the
 * bound views. There are no setters, so the row's content is fixed after inflation.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewMenuItemBinding

class MenuItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    private val binding: ViewMenuItemBinding = ViewMenuItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var titleText: String? = null
    /**
     * Always replaced in init: when the textSize attribute is absent, the fallback is the
     * text_size_14 dimension, not this 16.
     */
    private var textSize: Float = 16F
    private var icon: Drawable? = null
    private var showDivider: Boolean = false

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.MenuItemViewStyle, 0, 0).apply {
            try {
                titleText = getString(R.styleable.MenuItemViewStyle_text)
                textSize = getDimension(
                    R.styleable.MenuItemViewStyle_android_textSize,
                    resources.getDimension(R.dimen.text_size_14)
                )
                icon = getDrawable(R.styleable.MenuItemViewStyle_icon)
                showDivider = getBoolean(R.styleable.MenuItemViewStyle_showDivider, false)
                setView()
            } finally {
                recycle()
            }
        }
    }

    private fun setView() {
        binding.title.text = titleText
        // textSize is in px; TextView.setTextSize expects sp
        binding.title.textSize = textSize / resources.displayMetrics.density

        // The icon view is hidden instead of left empty when no drawable was given, so the layout
        // can collapse it.
        if (icon == null) {
            binding.icon.visibility = GONE
        } else {
            binding.icon.visibility = VISIBLE
            binding.icon.setImageDrawable(icon)
        }

        binding.divider.visibility = if (showDivider) VISIBLE else GONE
    }
}
