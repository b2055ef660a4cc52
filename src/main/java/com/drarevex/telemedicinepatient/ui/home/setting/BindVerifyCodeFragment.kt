/*
 * Drives the screen that confirms an account binding with a one-time code. When the view is first
 * built it asks the view model for a code, then runs a five-minute validity countdown and a
 * one-minute resend lockout. Input checks enable submit only for six digits plus a password of at
 * least eight characters, and submit passes both to the view model's verify call. Results arrive
 * through the view model's otp and verify LiveData: a failed code request stops both countdowns
 * and shows an error, and a successful verify returns to the settings page.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentBindVerifyCodeBinding
import com.drarevex.telemedicinepatient.ui.home.HomeBaseFragment
import com.drarevex.telemedicinepatient.ui.home.MainFragmentType
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper

class BindVerifyCodeFragment : HomeBaseFragment() {

    lateinit var binding: FragmentBindVerifyCodeBinding
    private lateinit var viewModel: BindMobileAndEmailViewModel
    private var otpTimer: CountDownTimer? = null
    private var resendTimer: CountDownTimer? = null
    /**
     * Set true on each tick of the five-minute code countdown and false when that countdown
     * finishes; the resend timer never touches it.
     */
    var isResendTimerRunning = false
    /**
     * Guards against requesting a second code when the view is rebuilt.
     */
    private var otpRequested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBindVerifyCodeBinding.inflate(inflater, container, false)
        // A non-null bundle means the fragment is being recreated, so the code already sent is not
        // requested again; the flag itself is not saved, only inferred from the bundle.
        if (savedInstanceState != null) otpRequested = true
        initModel()
        initViews()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("BindVerifyCodePage")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the timer callbacks from writing to binding and calling
        // requireContext after the fragment is destroyed.
        otpTimer?.cancel()
        resendTimer?.cancel()
    }

    private fun initModel() {
        // The view model is scoped to this fragment, so it and its LiveData values outlive a
        // configuration change and are replayed to the new observers below.
        viewModel = ViewModelProvider(this)[BindMobileAndEmailViewModel::class.java]
        // The value held before observing is remembered so that a replay of an earlier result,
        // compared by identity, does not reopen its dialog; a null value is never skipped.
        val staleOtp = viewModel.otp.value
        viewModel.otp.observe(viewLifecycleOwner) {
            if (it != null && it === staleOtp) return@observe
            // Any response code other than 16003 resets the countdowns and shows the error
            if (it?.code != "16003") {
                // This undoes the countdowns that sendOTPProcess started before the response
                // arrived.
                otpTimer?.cancel()
                resendTimer?.cancel()
                binding.tvOtpCountdown.visibility = View.GONE
                binding.btnGetOtpCode.isEnabled = true
                binding.btnGetOtpCode.text = requireContext().getString(R.string.get_verification_code)
                DialogUtil.showFullErrorMsgDialog(requireContext(), errorMsg = it?.message)
            }
        }
        val staleVerify = viewModel.verify.value
        viewModel.verify.observe(viewLifecycleOwner) {
            if (it != null && it === staleVerify) return@observe
            // Any result other than success true, including null, is treated as a failure and
            // shown in the error dialog.
            if (it?.success == true) {
                TrackingHelper.event("驗證成功")
                homeActivity.navToMainPage(MainFragmentType.Setting)
            } else {
                TrackingHelper.event("驗證失敗", it?.message.toString())
                DialogUtil.showFullErrorMsgDialog(requireContext(), errorMsg = it?.message)
            }
        }
    }

    private fun initViews() {
        val account = arguments?.let { BindVerifyCodeFragmentArgs.fromBundle(it).account }
        val countryCode = arguments?.let { BindVerifyCodeFragmentArgs.fromBundle(it).countryCode }

        binding.header.setBackListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.tvContent.text = getString(R.string.verify_mobile_word) + " " + account

        binding.btnGetOtpCode.setOnClickListener {
            TrackingHelper.click("取得驗證碼")
            sendOTPProcess()
        }

        binding.etOtpCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(s: Editable?) {
                checkAllFieldPattern()
            }
        })

        binding.viewPassword.addTextChangedListener {
            checkAllFieldPattern()
        }

        binding.btnSubmit.setOnClickListener {
            TrackingHelper.click("送出")
            // A missing account is sent as an empty string, while countryCode is passed as it is,
            // possibly null.
            viewModel.verify(account.orEmpty(), countryCode, binding.viewPassword.getPassword(), binding.etOtpCode.getText().toString())
        }

        // An OTP is requested the first time the view is built, so the get-code button starts out
        // disabled by the resend countdown.
        if (!otpRequested) {
            otpRequested = true
            sendOTPProcess()
        }
    }

    private fun checkAllFieldPattern() {
        val numberRegex = "^\\d{6}$".toRegex()
        // For example, "123456" passes, "12345" or "12a456" shows the error view, and an empty
        // field hides the error but still counts as invalid.
        val isOtpValid =
            if (binding.etOtpCode.text.toString().isNotEmpty() &&
                binding.etOtpCode.text.toString().matches(numberRegex)) {
                binding.viewOptCodeError.visibility = View.INVISIBLE
                true
            } else {
                if (binding.etOtpCode.text.toString().isNotEmpty()) {
                    binding.viewOptCodeError.visibility = View.VISIBLE
                } else {
                    binding.viewOptCodeError.visibility = View.INVISIBLE
                }
                false
            }

        // Only the length is checked, so any eight characters pass.
        val isPasswordValid = binding.viewPassword.getPassword().length >= 8
        binding.btnSubmit.isEnabled = isOtpValid && isPasswordValid
    }

    private fun startOtpCountdown() {
        binding.tvOtpCountdown.visibility = View.VISIBLE
        otpTimer?.cancel()
        // Five minutes with one-second ticks; with 125000 ms left, minutes is 2 and seconds is 5.
        otpTimer = object : CountDownTimer(300000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                isResendTimerRunning = true
                val minutes = millisUntilFinished / 1000 / 60
                val seconds = millisUntilFinished / 1000 % 60
                binding.tvOtpCountdown.text = requireContext().getString(R.string.valid_input_time, minutes, seconds)
            }
            override fun onFinish() {
                isResendTimerRunning = false
                binding.tvOtpCountdown.visibility = View.GONE
            }
        }.start()
    }

    private fun startResendCountdown() {
        // The button stays disabled until onFinish runs, or until a failed code response in the
        // otp observer re-enables it.
        binding.btnGetOtpCode.isEnabled = false
        resendTimer?.cancel()
        resendTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 45300 ms left shows 45.
                val seconds = (millisUntilFinished / 1000).toInt()
                binding.btnGetOtpCode.text =
                    requireContext().getString(R.string.resend_with_seconds, seconds)
            }

            override fun onFinish() {
                binding.btnGetOtpCode.isEnabled = true
                binding.btnGetOtpCode.text =
                    requireContext().getString(R.string.get_verification_code)
            }
        }.start()
    }

    private fun sendOTPProcess() {
        val account = arguments?.let { BindVerifyCodeFragmentArgs.fromBundle(it).account }
        val countryCode = arguments?.let { BindVerifyCodeFragmentArgs.fromBundle(it).countryCode }
        // Both countdowns start as soon as the request is issued, without waiting for its
        // response.
        viewModel.sendOTP(account = account?:"", countryCode = countryCode)
        startOtpCountdown()
        startResendCountdown()
    }
}
