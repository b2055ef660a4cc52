/*
 * Wraps a password EditText with an optional header, hint and error message, a show/hide toggle,
 * and a frame drawable that reflects focus and validation status. Header, hint and error text are
 * read from XML attributes once in init, and initView then wires the listeners. Callers such as
 * NewPasswordView push a StringUtils.CustomEditTextStatus through setStatus. The stored status
 * also gates the focus listener, so focus changes do not replace the error frame. Callers receive
 * the text trimmed, both through addTextChangedListener and through getPassword.
 */
package com.drarevex.telemedicinepatient.ui.custom.password

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewEdittextPasswordBinding
import com.drarevex.telemedicinepatient.ui.custom.EditTextViewPassword
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard

class PasswordEditTextView(context: Context, attr: AttributeSet) : ConstraintLayout(context, attr) {
    val TAG = EditTextViewPassword::class.java.name
    private val binding = ViewEdittextPasswordBinding.inflate(LayoutInflater.from(context), this, true)
    private var status: StringUtils.CustomEditTextStatus = StringUtils.CustomEditTextStatus.Empty

    /**
     * Loaded once and swapped on editTextLayout: defaultFrame when idle, focusFrame while focused,
     * errorFrame for RegexFail.
     */
    private val defaultFrame = AppCompatResources.getDrawable(context, R.drawable.bg_frame_grey_iron_4)
    private val focusFrame = AppCompatResources.getDrawable(context, R.drawable.bg_frame_black_cow_4)
    private val errorFrame = AppCompatResources.getDrawable(context, R.drawable.bg_frame_red_orange_4)

    /**
     * Null when the attribute is absent; initView treats null and empty alike.
     */
    private var headerText: String? = null
    private var hintText: String? = null
    private var errorText: String? = null

    init {
        val attrArray = context.theme.obtainStyledAttributes(attr, R.styleable.PasswordEditTextStyle, 0, 0)
        try {
            headerText = attrArray.getString(R.styleable.PasswordEditTextStyle_headerText)
            hintText = attrArray.getString(R.styleable.PasswordEditTextStyle_hintText)
            errorText = attrArray.getString(R.styleable.PasswordEditTextStyle_errorText)
            initView()
        } finally {
            attrArray.recycle()
        }
    }

    private fun initView() {
        binding.root.apply {
            setOnClickListener {
                this@PasswordEditTextView.hideSoftKeyboard()
            }
        }
        binding.title.run {
            // An absent or empty header sets the title to GONE, so it takes no layout space.
            if (headerText.isNullOrEmpty()) {
                visibility = GONE
            } else {
                visibility = VISIBLE
                text = headerText
            }
        }
        binding.password.hint = hintText
        // Without errorText the message view is hidden, and setStatus also checks errorText, so
        // RegexFail then shows only the error frame.
        binding.errorText.run {
            if (errorText.isNullOrEmpty()) {
                binding.errorMessage.visibility = GONE
            } else {
                text = errorText
            }
        }
        binding.visibleToggle.setOnCheckedChangeListener { _, isChecked: Boolean ->
            val icon: Int
            // Checked shows plain text with the on icon and unchecked masks the characters; the
            // icon is placed as the right compound drawable.
            if (isChecked) {
                binding.password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                icon = R.drawable.ic_visibility_on
            } else {
                binding.password.transformationMethod = PasswordTransformationMethod.getInstance()
                icon = R.drawable.ic_visibility_off
            }
            binding.visibleToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
            binding.password.setSelection(binding.password.text.length) // Set cursor to end
        }
        // Starting look matches status Empty: no error message and the default frame.
        binding.errorMessage.visibility = GONE
        binding.editTextLayout.background = defaultFrame
        binding.password.setOnFocusChangeListener { _, hasFocus ->
            if (status != StringUtils.CustomEditTextStatus.RegexFail) {
                if (hasFocus) {
                    binding.editTextLayout.background = focusFrame
                } else {
                    binding.editTextLayout.background = defaultFrame
                }
            }
        }
    }

    /**
     * Each call registers another TextWatcher, and only afterTextChanged reports, passing the
     * whole text trimmed; e.g. " ab1 " arrives as "ab1".
     */
    fun addTextChangedListener(listener: (String) -> Unit) {
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                s.toString().trim().run {
                    listener(this)
                }
            }
        })
    }

    fun setStatus(s: StringUtils.CustomEditTextStatus) {
        // Repeated statuses are ignored. Empty and RegexPass look alike, with no message and a
        // frame picked by current focus; RegexFail shows the error frame, plus the message only
        // when errorText is set.
        if (s != status) {
            LogUtil.d(TAG, "[setStatus] change to $s")
            when (s) {
                StringUtils.CustomEditTextStatus.Empty -> {
                    binding.errorMessage.visibility = GONE
                    binding.editTextLayout.background = if (binding.password.isFocused) focusFrame else defaultFrame
                }

                StringUtils.CustomEditTextStatus.RegexPass -> {
                    binding.errorMessage.visibility = GONE
                    binding.editTextLayout.background = if (binding.password.isFocused) focusFrame else defaultFrame
                }

                StringUtils.CustomEditTextStatus.RegexFail -> {
                    if (!errorText.isNullOrEmpty()) {
                        binding.errorMessage.visibility = VISIBLE
                    }
                    binding.editTextLayout.background = errorFrame
                }
            }
            // Stored after drawing so that the focus listener sees it on the next focus change.
            status = s
        }
    }

    fun setPasswordTitle(title: String) {
        headerText = title
        binding.title.text = headerText
    }

    fun getPassword(): String {
        LogUtil.d(TAG, "getPassword")
        // Trimmed the same way as the listener's value, so both paths give the same string.
        return binding.password.text.toString().trim()
    }

    fun clear() {
        // Clearing the Editable fires the registered watchers with an empty string, so listeners
        // recompute their status.
        binding.password.text.clear()
    }
}
