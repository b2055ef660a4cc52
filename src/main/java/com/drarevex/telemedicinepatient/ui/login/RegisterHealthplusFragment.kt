/*
 * A registration screen where the user picks a sign-up method, enters an account, a password and a
 * six-digit one-time code, then submits to the view model. Requesting a code starts two countdowns
 * at once: a five-minute validity timer and a one-minute resend lock on the request button. Each
 * input reports its validity into a view tag, and checkAllFieldPattern combines those tags into
 * the submit button's enabled state. A successful registration triggers a login with the same
 * credentials, and a usable login result replaces the current activity with HomeActivity.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentRegisterHealthplusBinding
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.webview.WebViewDialog
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.WebViewUriKey
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RegisterHealthplusFragment : Fragment() {

    /**
     * Assigned in onCreateView, and every later method reads it, so none of them may run before
     * the view is inflated.
     */
    private lateinit var _binding: FragmentRegisterHealthplusBinding
    private lateinit var viewModel: RegisterHealthplusViewModel
    /**
     * Both timers are kept so a new request can cancel the previous one first, leaving at most one
     * of each running.
     */
    private var otpTimer: CountDownTimer? = null
    private var resendTimer: CountDownTimer? = null
    private var isResendTimerRunning = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before initViewModel and initViews, because their observers and
        // listeners write straight into it.
        _binding = FragmentRegisterHealthplusBinding.inflate(inflater, container, false)
        initViewModel()
        initViews()
        return _binding.root
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("Auth/RegisterHealthplusPage")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Timer callbacks write to the binding and call requireContext, so they are stopped here
        // rather than left to tick against a destroyed view.
        otpTimer?.cancel()
        resendTimer?.cancel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[RegisterHealthplusViewModel::class.java]
        viewModel.otp.observe(viewLifecycleOwner) {
            // Any code other than "16003", including a null response, counts as a failure: both
            // countdowns stop, the lock flag clears, the request button is restored and the error
            // is shown. "16003" is the only response that leaves the countdowns running.
            if (it?.code != "16003") {
                otpTimer?.cancel()
                resendTimer?.cancel()
                isResendTimerRunning = false
                _binding.tvOtpCountdown.visibility = View.GONE
                _binding.btnGetOtpCode.isEnabled = true
                _binding.btnGetOtpCode.text = requireContext().getString(R.string.get_verification_code)
                DialogUtil.showFullErrorMsgDialog(requireContext(), errorMsg = it?.message)
            }
        }

        viewModel.register.observe(viewLifecycleOwner) {
            if (it?.success == true) {
                TrackingHelper.event("註冊成功", _binding.tvRegisterMethod.tag.toString())
                // Logs in with the account and password still held by the input views, so the user
                // does not have to type them again.
                viewModel.login(_binding.viewAccountSet.getAccount(), _binding.viewPassword.getPassword())
            } else {
                TrackingHelper.event("註冊失敗", it?.message.toString())
                DialogUtil.showFullErrorMsgDialog(requireContext(), getString(R.string.register_failed), it?.message)
            }
        }

        viewModel.login.observe(viewLifecycleOwner) {
            // Success and FailOnXMPP both reach the home page, and FailOnXMPP also passes its
            // message along. FailOnLogin and FailOnProfile keep the user here with a dialog, and
            // any other status is ignored.
            when (it) {
                is LoginManager.LoginStatus.Success -> {
                    toHomePage()
                }

                is LoginManager.LoginStatus.FailOnXMPP -> {
                    toHomePage(it.errorMsg)
                }

                is LoginManager.LoginStatus.FailOnLogin -> {
                    DialogUtil.showFullErrorMsgDialog(requireContext(), errorMsg = it.errorMsg)
                }

                is LoginManager.LoginStatus.FailOnProfile -> {
                    DialogUtil.showFullErrorMsgDialog(requireContext(), errorMsg = it.errorMsg)
                }

                else -> {}
            }
        }
    }

    private fun initViews() {
        with(_binding) {
            header.apply {
                setBackListener {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

            viewRegisterSet.setOnClickListener {
                // The dialog opens with nothing preselected (-1). The chosen index goes into the
                // tag, which chooseRegisterMethod and the success event both read.
                MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog)
                    .setSingleChoiceItems(R.array.register_methods, -1) { dialog, which ->
                        val registerMethods = resources.getStringArray(R.array.register_methods)
                        tvRegisterMethod.text = registerMethods[which]
                        tvRegisterMethod.tag = which
                        chooseRegisterMethod()
                        dialog.dismiss()
                    }.show()
            }

            otpCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    checkAllFieldPattern()
                }
            })

            btnGetOtpCode.setOnClickListener {
                TrackingHelper.click("取得驗證碼")
                // The request and both countdowns start together without waiting for the response.
                // The otp observer undoes the countdowns if the response fails.
                viewModel.getOTP(viewAccountSet.getAccount().account, viewAccountSet.getAccount().countryCode)
                startOtpCountdown()
                startResendCountdown()
            }

            viewPassword.setStatusListener {
                // The reported validity is stored in the tag for checkAllFieldPattern. A field
                // that has never reported leaves a null tag, which counts as invalid.
                viewPassword.tag = it
                checkAllFieldPattern()
            }

            viewAccountSet.setStatusListener {
                viewAccountSet.tag = it
                // While the resend countdown runs, a valid account must not re-enable the request
                // button early.
                if (!isResendTimerRunning) btnGetOtpCode.isEnabled = it
                checkAllFieldPattern()
            }

            btnSubmit.setOnClickListener {

                TrackingHelper.click("註冊")

                viewModel.registerSubmit(
                    viewAccountSet.getAccount().account,
                    viewAccountSet.getAccount().countryCode,
                    viewPassword.getPassword(),
                    otpCode.text.toString()
                )
            }

            val termsOfService = getString(R.string.terms_of_service)
            val privacyPolicy = getString(R.string.privacy_policy)
            // Both link phrases are formatted into the sentence and then found again with indexOf,
            // so each span covers the first occurrence of its phrase.
            val fullText = getString(R.string.agreement_text, termsOfService, privacyPolicy)
            val spannableString = SpannableString(fullText)
            val linkColor = ContextCompat.getColor(requireContext(), R.color.blue_ball)

            val termsStart = fullText.indexOf(termsOfService)
            val termsEnd = termsStart + termsOfService.length

            val privacyStart = fullText.indexOf(privacyPolicy)
            val privacyEnd = privacyStart + privacyPolicy.length

            // Tapping a phrase opens it in a WebViewDialog titled with that phrase.
            // updateDrawState colours and underlines the phrase so it reads as a link.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    TrackingHelper.click("服務條款")
                    WebViewDialog.newInstance(WebViewUriKey.supportTermsUrl, termsOfService).show(parentFragmentManager, "WebViewDialog")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = linkColor
                    ds.isUnderlineText = true
                }
            }, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    TrackingHelper.click("隱私權條款")
                    WebViewDialog.newInstance(WebViewUriKey.healthConfirmAndPrivacyUrl, privacyPolicy).show(parentFragmentManager, "WebViewDialog")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = linkColor
                    ds.isUnderlineText = true
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tvAgreement.text = spannableString
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
            // transparent highlight removes the tinted background that a tap would otherwise
            // leave.
            tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            tvAgreement.highlightColor = Color.TRANSPARENT
        }
    }

    // The tag holds the index chosen in R.array.register_methods: 1 is mobile, 2 is e-mail
    private fun chooseRegisterMethod() {
        when (_binding.tvRegisterMethod.tag) {
            1 -> {
                _binding.viewAccountSet.visibility = View.VISIBLE
                _binding.viewAccountSet.switchMobileMode()
            }

            2 -> {
                _binding.viewAccountSet.visibility = View.VISIBLE
                _binding.viewAccountSet.switchEmailMode()
            }

            else -> {
                _binding.viewAccountSet.visibility = View.GONE
            }
        }
    }

    private fun checkAllFieldPattern() {
        val optCodePattern = "^\\d{6}$".toRegex()

        // The code is valid only as exactly six digits. The error appears only for non-empty text,
        // so "12345" shows it and "123456" hides it. An empty field shows no error but still
        // counts as invalid.
        val isOptCodeValid = if (_binding.otpCode.text.toString().isNotEmpty() && optCodePattern.matches(_binding.otpCode.text.toString())) {
            _binding.viewOptCodeError.visibility = View.INVISIBLE
            true
        } else {
            _binding.viewOptCodeError.visibility = if (_binding.otpCode.text.toString().isNotEmpty()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            false
        }

        val isValidPwd = _binding.viewPassword.tag == true
        val isValidAccount = _binding.viewAccountSet.tag == true
        // Submit is enabled only when the code, the password and the account are all valid at
        // once.
        _binding.btnSubmit.isEnabled = isOptCodeValid && isValidPwd && isValidAccount
    }

    // isResendTimerRunning keeps the account status listener from enabling the OTP button while the countdown runs
    private fun startOtpCountdown() {
        _binding.tvOtpCountdown.visibility = View.VISIBLE
        otpTimer?.cancel()

        // Runs for 300000 ms with a tick each second. For example, 125000 ms left gives 125 s,
        // shown as 2 minutes and 5 seconds.
        otpTimer = object : CountDownTimer(5 * 60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val minutes = (millisUntilFinished / 1000) / 60
                val seconds = (millisUntilFinished / 1000) % 60
                _binding.tvOtpCountdown.text = requireContext().getString(R.string.valid_input_time, minutes, seconds)
            }

            override fun onFinish() {
                isResendTimerRunning = false
                _binding.tvOtpCountdown.visibility = View.GONE

            }
        }.start()
    }

    private fun startResendCountdown() {
        // Disabled at once, before the first tick, so a second tap cannot fire another request.
        // onFinish re-enables it after 60 s.
        _binding.btnGetOtpCode.isEnabled = false
        resendTimer?.cancel()

        resendTimer = object : CountDownTimer(60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The flag goes up on the first tick and stays up until this one-minute timer
                // finishes.
                isResendTimerRunning = true
                // Integer division drops the fraction, so 59400 ms left shows as 59 seconds.
                val seconds = (millisUntilFinished / 1000).toInt()
                _binding.btnGetOtpCode.text = requireContext().getString(R.string.resend_with_seconds, seconds)
            }

            override fun onFinish() {
                isResendTimerRunning = false
                _binding.btnGetOtpCode.isEnabled = true
                _binding.btnGetOtpCode.text = requireContext().getString(R.string.get_verification_code)
            }
        }.start()
    }

    /**
     * The default empty message adds no extra, so only FailOnXMPP can set "isLoginFlowFail". The
     * flags reuse an existing HomeActivity, and finishing this activity keeps back navigation from
     * returning to registration. Nothing happens if the fragment has no activity.
     */
    private fun toHomePage(errorMessage: String? = "") {
        activity?.let {
            Intent(it, HomeActivity::class.java).also { intent ->
                if (!errorMessage.isNullOrEmpty()) intent.putExtra("isLoginFlowFail", errorMessage)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                it.startActivity(intent)
                it.finish()
            }
        }
    }
}
