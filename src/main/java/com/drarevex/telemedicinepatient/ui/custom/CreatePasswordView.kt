/*
 * Combines a create-password field and a confirm field into one view that reports a single valid
 * or invalid flag. Each text change in either field recomputes the rule status and the confirm
 * status through StringUtils. It then updates the check icons and the confirm error, and
 * setValidation derives the combined flag. The listener is called only when that flag flips, not
 * on every keystroke. Both status setters return early when their status is unchanged, so icons
 * and visibility are only touched on real transitions.
 */
package com.drarevex.telemedicinepatient.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.LayoutEdittextPasswordCreateBinding
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import androidx.constraintlayout.widget.ConstraintLayout

class CreatePasswordView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var binding: LayoutEdittextPasswordCreateBinding
    val TAG = CreatePasswordView::class.java.name
    /**
     * Starts from a default condition, so a first password whose status equals this default causes
     * no icon update.
     */
    private var createStatus = StringUtils.PasswordMatchCondition()
    /**
     * Last flag sent to the listener. It starts false, so no callback fires until every condition
     * passes for the first time.
     */
    private var isPasswordValid = false
    private var passwordListener: ((Boolean) -> Unit)? = null
    /**
     * Starts as Empty, so the error label is only touched once the computed confirm status differs
     * from Empty.
     */
    private var confirmedStatus = StringUtils.CustomEditTextStatus.Empty

    init {
        binding = LayoutEdittextPasswordCreateBinding.inflate(LayoutInflater.from(context), this, true)
        // In the layout editor preview the text listeners are not attached, and the view shows
        // only its static layout.
        if (!isInEditMode) {
            initView()
        }
    }

    fun initView() {
            binding.apply {
                root.setOnClickListener {
                    this@CreatePasswordView.hideSoftKeyboard()
                }

                // create
                pwCreate.addTextChangedListener { password ->
                    setCreateStatus(StringUtils.getPasswordCreateStatus(password))
                    // The confirm status is recomputed here as well, because editing the first
                    // password can make an unchanged confirm text start or stop matching.
                    setConfirmStatus(password, pwConfirm.getPassword())
                    LogUtil.d(TAG, "password created changed")
                }

                // confirm
                pwConfirm.addTextChangedListener { confirm ->
                    setConfirmStatus(pwCreate.getPassword(), confirm)
                    LogUtil.d(TAG, "password confirm changed")
                }
            }
    }

    private fun setCreateStatus(s: StringUtils.PasswordMatchCondition) {
        if (s == createStatus) return
        LogUtil.d(TAG, "[setStatus] change to $s")

        val iconPass = R.drawable.ic_circle_check_green
        val iconFail = R.drawable.ic_circle_check_grey

        binding.apply {
            icDigit.setImageResource(if (s.isDigitMatch) iconPass else iconFail)
            icNumber.setImageResource(if (s.isNumberMatch) iconPass else iconFail)
            icLetter.setImageResource(if (s.isLetterMatch) iconPass else iconFail)
        }

        createStatus = s
        setValidation()
    }

    private fun setConfirmStatus(password: String, confirm: String) {
        val s = StringUtils.getConfirmPasswordStatus(password, confirm)
        if (s == confirmedStatus) return
        // Only RegexFail shows the error. Every other status, including Empty, hides it.
        binding.errorConfirm.visibility = when(s) {
            StringUtils.CustomEditTextStatus.RegexFail -> View.VISIBLE
            else -> View.GONE
        }

        confirmedStatus = s
        setValidation()
    }

    private fun setValidation() {
        // Valid only when all three rule flags hold and the confirm status is RegexPass. For
        // example, a password that passes every rule but has an empty confirm field stays invalid.
        val isValidate = ((createStatus.isDigitMatch &&
                createStatus.isNumberMatch &&
                createStatus.isLetterMatch &&
                confirmedStatus == StringUtils.CustomEditTextStatus.RegexPass))
        if (isValidate == isPasswordValid) return

        isPasswordValid = isValidate
        passwordListener?.invoke(isPasswordValid)
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one. Setting a listener
     * does not report the current flag.
     */
    fun setStatusListener(listener: (Boolean) -> Unit) {
        passwordListener = listener
    }

    fun getPassword(): String {
        LogUtil.d(TAG, "getPassword")
        return binding.pwCreate.getPassword()
    }

}
