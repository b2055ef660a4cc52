/*
 * Builds a titled profile row from XML attributes and passes the field settings to an inner
 * EdittextClickView. The constructor reads the header, divider, input type, masking, required and
 * decimal flags from ProfileEditItemViewStyle, then applies them once through initView. Later
 * calls to setInitContent and initListener are forwarded to the inner view, which does the editing
 * and saving, so the fields here are only copies.
 */
package com.drarevex.telemedicinepatient.ui.custom.setting

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewProfileEditItemBinding

class ProfileEditItemView(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    val TAG = javaClass.simpleName

    private var onSave: ((String) -> Unit)? = null

    private val binding: ViewProfileEditItemBinding

    private var currentText: String = ""

    private var inputType: Int = InputType.TYPE_CLASS_PHONE

    private var headerRes: Int = 0

    private var showDivider: Boolean = false

    private var maskText: Boolean = false

    private var requiredText: Boolean = false

    private var isLimitDecimal : Boolean = false


    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewProfileEditItemBinding.inflate(inflater, this, true)

        currentText = ""
        inputType = InputType.TYPE_CLASS_PHONE

        context.theme
            .obtainStyledAttributes(attrs, R.styleable.ProfileEditItemViewStyle, 0, 0).run {
                try {
                    headerRes =
                        getResourceId(R.styleable.ProfileEditItemViewStyle_headerText, 0)
                    showDivider =
                        getBoolean(R.styleable.ProfileEditItemViewStyle_showDivider, false)
                    // When android:inputType is absent, this falls back to a phone input type.
                    inputType = getInt(
                        R.styleable.ProfileEditItemViewStyle_android_inputType,
                        InputType.TYPE_CLASS_PHONE
                    )
                    maskText = getBoolean(R.styleable.ProfileEditItemViewStyle_maskText, false)
                    requiredText =
                        getBoolean(R.styleable.ProfileEditItemViewStyle_requiredText, false)
                    isLimitDecimal =
                      getBoolean(R.styleable.ProfileEditItemViewStyle_limitDecimal, false)

                    // initView runs inside the try, so any exception during setup, such as a
                    // header resource that cannot be found, is printed and the rest of the setup
                    // is skipped.
                    initView()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // recycle in finally returns the typed array even when setup fails, and the
                    // array must not be read after this.
                    recycle()

                }
            }
    }

    private fun initView() {
        binding.title.text = context.getString(headerRes)

        binding.divider.visibility = if (showDivider) View.VISIBLE else View.GONE

        // The inner view applies the input type and the decimal filter, then shows its current
        // content.
        binding.editText.initEditTextSetting(inputType, maskText, requiredText,isLimitDecimal)
    }

    fun setInitContent(content: String) {
        currentText = content

        // The inner view stores this as its committed value and shows it, masked if masking is on.
        binding.editText.setInitContent(currentText)
    }

    fun initListener(saveListener: ((String) -> Unit)?) {
        onSave = saveListener

        // Saves are reported by the inner view when its focus leaves with a changed value.
        binding.editText.initListener(onSave)
    }

}
