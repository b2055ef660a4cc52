/*
 * Button-like view showing an icon and a title, both taken from MenuItemViewStyle attributes when
 * inflated from XML. init reads them into private fields and setView copies them onto the bound
 * views. No method changes them afterwards.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewButtonIconTextBinding

class IconTextButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {
    private val binding: ViewButtonIconTextBinding =
        ViewButtonIconTextBinding.inflate(LayoutInflater.from(context), this, true)

    private var titleText: String? = null
    private var icon: Drawable? = null

    init {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.MenuItemViewStyle, 0, 0)
        try {
            titleText = ta.getString(R.styleable.MenuItemViewStyle_text)
            // A missing icon attribute gives null, which clears the image view's drawable.
            icon = ta.getDrawable(R.styleable.MenuItemViewStyle_icon)
            setView()
        } finally {
            // Recycled in finally so the TypedArray is released even if setView throws.
            ta.recycle()
        }
    }

    private fun setView() {
        binding.title.text = titleText
        binding.icon.setImageDrawable(icon)
    }

}
