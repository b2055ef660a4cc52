/*
 * Shows an icon and a label taken from the CustomButtonView XML attributes, and passes taps on the
 * inner button to an action supplied by the caller. The attributes are read once in the
 * constructor and copied straight into the views; nothing in this class updates them later.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewCustomButtonBinding
import com.drarevex.telemedicinepatient.util.setOnSingleClickListener
import androidx.constraintlayout.widget.ConstraintLayout

class CustomButtonView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var binding: ViewCustomButtonBinding

    private var icon: Drawable? = null
    private var text: String? = null

    init {
        binding = ViewCustomButtonBinding.inflate(LayoutInflater.from(context), this, true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButtonView)
        try {
            // Either attribute may be absent. A null drawable then leaves the image empty, and a
            // null string leaves the label blank.
            icon = typedArray.getDrawable(R.styleable.CustomButtonView_icon)
            text = typedArray.getString(R.styleable.CustomButtonView_text)

            binding.iconImageView.setImageDrawable(icon)
            binding.textView.text = text
        } finally {
            // Recycling in finally returns the attribute array even when reading it throws.
            typedArray.recycle()
        }
    }

    /**
     * Until this is called, this class gives the inner button no click action.
     */
    fun setOneClickListener(listener: () -> Unit) {

        binding.button.setOnSingleClickListener {
            listener()
        }
    }
}
