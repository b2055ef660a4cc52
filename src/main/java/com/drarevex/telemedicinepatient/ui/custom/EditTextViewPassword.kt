/*
 * Wraps a password input with a hint from XML, widened letter spacing, and a toggle that shows or
 * masks the text. The constructor inflates the layout, reads the hintText attribute and calls
 * initView. initView installs StringUtils.CustomTransformationMethod as the mask and lets the
 * toggle swap between it and plain text. Callers read the value through getPassword or
 * addTextChangedListener, both of which trim surrounding whitespace. clear empties the field.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewLoginPasswordEditTextBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.drarevex.telemedicinepatient.util.setInputLetterSpacing
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.NoWhenBranchMatchedException

class EditTextViewPassword(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    val TAG = EditTextViewPassword::class.java.name
    private lateinit var binding: ViewLoginPasswordEditTextBinding
    private var hintText: String? = null

    init {
        binding = ViewLoginPasswordEditTextBinding.inflate(LayoutInflater.from(
            context
        ), this, true)
        context.theme.obtainStyledAttributes(attrs,
            R.styleable.EditTextViewPasswordStyle, 0, 0).apply {
                try {
                    hintText = getString(R.styleable.EditTextViewPasswordStyle_hintText)
                    initView()
                } finally {
                    recycle()
                }
        }
    }

    private fun initView() {
        binding.apply {
            root.setOnClickListener {
                this@EditTextViewPassword.hideSoftKeyboard()
            }
            password.apply {
                hint = hintText
                setInputLetterSpacing(5f)
            }
            // The custom mask and the toggle behaviour are set up only outside the layout editor
            // preview.
            if (!isInEditMode) {
                binding.password.transformationMethod = StringUtils.CustomTransformationMethod()
                // Keeps the installed instance, so unchecking the toggle restores this same mask
                // rather than a new one.
                val transformationMethod = binding.password.transformationMethod
                visibleToggle.setOnCheckedChangeListener { _, isChecked ->
                    val icon: Int = when {
                        // Checked means visible. Removing the transformation shows the raw
                        // characters, and the icon switches to ic_visible_on.
                        isChecked -> {
                            password.transformationMethod = null
                            R.drawable.ic_visible_on
                        }

                        !isChecked -> {
                            password.transformationMethod = transformationMethod
                            R.drawable.ic_visible_off
                        }

                        else -> throw NoWhenBranchMatchedException()
                    }

                    // The icon is placed as the right compound drawable, with no left, top or
                    // bottom drawable.
                    visibleToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
                }
            }
        }
    }

    /**
     * Each call adds another watcher. Earlier listeners stay attached, and all of them receive
     * every change.
     */
    fun addTextChangedListener(listener: (String) -> Unit) {
        binding.password.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed before it is reported, so leading or trailing spaces never
                // reach the listener.
                val s = s.toString().trim()
                listener(s)
            }
        })
    }

    fun getPassword(): String {
        LogUtil.d(TAG, "getPassword")
        // Trims the same way as the watcher, so the returned value matches what listeners last
        // received.
        return binding.password.text.trim().toString()
    }

    fun clear() {
        // Clearing the text triggers the attached watchers, so listeners receive an empty string.
        binding.password.text.clear()
    }
}
