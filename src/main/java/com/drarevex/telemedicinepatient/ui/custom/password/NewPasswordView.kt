/*
 * Combines a new-password field, a confirmation field and three PasswordValidateItem indicators
 * into one form that reports a single valid or invalid flag. Each text change in either field is
 * turned by StringUtils into a PasswordValidateState and a confirmation status. Both results are
 * cached, and only a change is pushed to the child views and then to setValidation. setValidation
 * calls the listener from setStatusListener only when the combined result flips, so a listener set
 * later is not told the current value until the next change.
 */
package com.drarevex.telemedicinepatient.ui.custom.password

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ViewNewPasswordBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import androidx.constraintlayout.widget.ConstraintLayout

class NewPasswordView(context: Context, attr: AttributeSet) : ConstraintLayout(context, attr) {
    val TAG: String = javaClass.simpleName
    private val binding = ViewNewPasswordBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Last combined result given to the listener; it starts false, so the first callback comes
     * only when the form first becomes valid.
     */
    private var isPasswordValid = false
    private var passwordListener: ((Boolean) -> Unit)? = null
    /**
     * These cached states let setCreateStatus and setConfirmStatus skip redraws and validation
     * when a new result equals the last one.
     */
    private var newPasswordState: PasswordValidateState = PasswordValidateState.Empty
    private var confirmedPasswordStatus: StringUtils.CustomEditTextStatus = StringUtils.CustomEditTextStatus.Empty
    private var titleText: String? = null

    init {
        // titleText is read before setView so the header can be applied there; the finally
        // recycles the TypedArray even if setView throws.
        val attrArray = context.theme.obtainStyledAttributes(attr, R.styleable.NewPasswordViewStyle, 0, 0)

        try {
            titleText = attrArray.getString(R.styleable.NewPasswordViewStyle_headerText)
            setView()
        } finally {
            attrArray.recycle()
        }
    }

    fun setView() {
        binding.root.setOnClickListener {
            hideSoftKeyboard()
        }

        // A change to the new password re-checks the confirmation too, because whether the two
        // match depends on both texts.
        binding.password.addTextChangedListener {
            setCreateStatus(StringUtils.getPasswordValidState(it))
            setConfirmStatus(it, binding.passwordConfirm.getPassword())
            LogUtil.d(TAG, "password created change")
        }
        titleText?.let {
            binding.password.setPasswordTitle(it)
        }

        binding.passwordConfirm.addTextChangedListener {
            setConfirmStatus(binding.password.getPassword(), it)
            LogUtil.d(TAG, "password confirm change")
        }
    }

    private fun setCreateStatus(s: PasswordValidateState) {
        // ValidateItem is a data class, so a repeated result with equal flags compares equal and
        // causes no redraw.
        if (s != newPasswordState) {
            LogUtil.d(TAG, "[setStatus] change to $s")
            when (s) {
                PasswordValidateState.Empty -> {
                    binding.digit.setState(PasswordValidateItem.ValidateState.Empty)
                    binding.number.setState(PasswordValidateItem.ValidateState.Empty)
                    binding.letter.setState(PasswordValidateItem.ValidateState.Empty)
                    binding.password.setStatus(StringUtils.CustomEditTextStatus.Empty)
                }

                is PasswordValidateState.ValidateItem -> {
                    binding.digit.setState(if (s.isDigitValid) PasswordValidateItem.ValidateState.Valid else PasswordValidateItem.ValidateState.Invalid)
                    binding.number.setState(if (s.isNumberValid) PasswordValidateItem.ValidateState.Valid else PasswordValidateItem.ValidateState.Invalid)
                    binding.letter.setState(if (s.isLetterValid) PasswordValidateItem.ValidateState.Valid else PasswordValidateItem.ValidateState.Invalid)
                    if (s.isDigitValid && s.isNumberValid && s.isLetterValid) {
                        binding.password.setStatus(StringUtils.CustomEditTextStatus.RegexPass)
                    } else {
                        binding.password.setStatus(StringUtils.CustomEditTextStatus.RegexFail)
                    }
                }
            }
            // The cache is updated before setValidation, which reads newPasswordState.
            newPasswordState = s
            setValidation()
        }
    }

    private fun setConfirmStatus(createdPassword: String, confirmPassword: String) {
        StringUtils.getConfirmPasswordStatus(createdPassword, confirmPassword).also {
            if (it != confirmedPasswordStatus) {
                binding.passwordConfirm.setStatus(it)
                confirmedPasswordStatus = it
                setValidation()
            }
        }
    }

    private fun setValidation() {
        // True only when all three flags hold and the confirmation status is exactly RegexPass;
        // the Empty state or any other confirmation status gives false.
        val isValid = newPasswordState.let {
            it is PasswordValidateState.ValidateItem && it.isDigitValid && it.isNumberValid && it.isLetterValid
        } && confirmedPasswordStatus == StringUtils.CustomEditTextStatus.RegexPass
        LogUtil.d(TAG, "newPasswordState = $newPasswordState")
        // If the form becomes valid and the confirmation then stops passing, the listener gets
        // true once and then false once.
        if (isValid != isPasswordValid) {
            isPasswordValid = isValid
            passwordListener?.invoke(isPasswordValid)
        }
    }

    fun setStatusListener(listener: (Boolean) -> Unit) {
        passwordListener = listener
    }

    fun getPassword(): String {
        LogUtil.d(TAG, "getPassword")
        return binding.password.getPassword()
    }

    fun setNewPasswordFocus() {
        binding.password.requestFocus()
    }
}
