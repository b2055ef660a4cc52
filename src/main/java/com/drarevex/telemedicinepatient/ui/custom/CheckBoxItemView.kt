/*
 * A row with an icon, a title and a checkbox, set up from CheckBoxItemViewStyle attributes. Once
 * the box is checked it is made non-clickable, so the user can tick it but not untick it; only
 * setChecked(false) makes it clickable again. setChecked raises isProgrammaticallyChecked around
 * the change so the callback from setCheckBoxListener fires for user taps only. Clickability is
 * updated inside that same change listener, so without setCheckBoxListener it is set only once, in
 * setView.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewCheckboxItemBinding
import com.drarevex.telemedicinepatient.util.LogUtil

class CheckBoxItemView (context: Context, attrs: AttributeSet
    ) : ConstraintLayout(context, attrs) {
    private val binding: ViewCheckboxItemBinding = ViewCheckboxItemBinding.inflate(LayoutInflater.from(context), this, true)
    private var titleText: String? = null
    private var icon: Drawable? = null
    /**
     * The XML value is used only to set up the view; isChecked() reads the checkbox directly.
     */
    private var isChecked: Boolean = false
    /**
     * True only while setChecked is changing the box.
     */
    private var isProgrammaticallyChecked = false

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CheckBoxItemViewStyle, 0, 0)
        try {
            this.titleText = typedArray.getString(R.styleable.CheckBoxItemViewStyle_text)
            this.icon = typedArray.getDrawable(R.styleable.CheckBoxItemViewStyle_icon)
            this.isChecked = typedArray.getBoolean(R.styleable.CheckBoxItemViewStyle_checked, false)
            setView()
        } finally {
            typedArray.recycle()
        }
    }

    private fun setView() {
        binding.title.text = titleText
        binding.icon.setImageDrawable(icon)
        binding.checkbox.isChecked = isChecked
        // A box that starts checked cannot be tapped off.
        binding.checkbox.isClickable = !binding.checkbox.isChecked
    }

    fun setCheckBoxListener(listener: (Boolean) -> Unit) {
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            LogUtil.d("CheckBoxItemView", "[listener] $titleText isChecked: $isChecked by program: $isProgrammaticallyChecked")
            // Changes made through setChecked are not reported to the listener
            if (!isProgrammaticallyChecked) {
                listener(binding.checkbox.isChecked)
            }
            // For example, setChecked(false) on a checked box skips the user callback but still
            // makes the box clickable and enabled here.
            if(isChecked) {
                binding.checkbox.isClickable = false
            } else {
                binding.checkbox.isClickable = true
                binding.checkbox.isEnabled = true
            }
        }
    }

    fun setChecked(checked: Boolean) {
        // The change listener runs synchronously inside the isChecked setter, so setting the flag
        // before and clearing it after covers the callback; setting the same value fires nothing.
        isProgrammaticallyChecked = true
        binding.checkbox.isChecked = checked
        isProgrammaticallyChecked = false

    }

    fun isChecked(): Boolean {
        return binding.checkbox.isChecked
    }
}
