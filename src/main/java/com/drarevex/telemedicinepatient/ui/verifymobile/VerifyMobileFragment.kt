/*
 * Runs the one-time-code step of an account flow: the user types a code, sees two countdowns, and
 * on success moves on to the reset-password screen. onViewCreated gets a fragment-scoped
 * VerifyMobileViewModel, starts its timer, hands it the request from the navigation arguments,
 * then observes its LiveData streams and binds input events back to it. Text changes drive
 * setOtpCodeStatus, which feeds isCodeValid and so the confirm button. The confirm and resend
 * buttons call verify and resendOTP, whose results come back through verifyStatus and
 * resendStatus. The binding is only valid between onCreateView and onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.verifymobile

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentVerifyMobileBinding
import com.drarevex.telemedicinepatient.network.model.response.ResetAccountPasswordResponse
import com.drarevex.telemedicinepatient.ui.verifymobile.VerifyMobileViewModel.CountDownTimerState
import com.drarevex.telemedicinepatient.ui.verifymobile.VerifyMobileViewModel.ResendCodeState
import com.drarevex.telemedicinepatient.ui.verifymobile.VerifyMobileViewModel.VerifyMobileState
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.drarevex.telemedicinepatient.util.setInputLetterSpacing

class VerifyMobileFragment: Fragment() {

    /**
     * Holds the view binding only while the view exists; binding's getter throws if it is read
     * before onCreateView or after onDestroyView sets this back to null.
     */
    private var _binding: FragmentVerifyMobileBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned in initViewModel; onDestroyView calls stopTimer on it, so it must have been set by
     * the time the view is torn down.
     */
    private lateinit var viewModel: VerifyMobileViewModel

    val TAG: String = VerifyMobileFragment::class.java.name

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the inflated root to the container to the fragment
        // manager.
        _binding = FragmentVerifyMobileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered with viewLifecycleOwner, which exists from here on, and
        // initView's listeners use the view model, so initViewModel runs first.
        initViewModel()
        initView()
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("Auth/VerifyCodePage")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives this view, so its timer is stopped here, before the binding its
        // timer observers write to is cleared.
        viewModel.stopTimer()
        _binding = null
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the same instance survives configuration changes. startTimer
        // and setData run again every time a view is created, including when returning from the
        // back stack.
        viewModel = ViewModelProvider(this).get(VerifyMobileViewModel::class.java).apply {
            startTimer()
            // Reads argsRequest from this fragment's arguments; the request is what setData stores
            // for the later verify and resend calls.
            val args: VerifyMobileFragmentArgs by navArgs()
            val request = args.argsRequest
            setData(request)
            LogUtil.d(TAG, "[getArgs] $request")
        }

        // Each state is read once through contentIfNotHandled. A null or unmatched value reaches
        // the empty else branch and leaves the text unchanged.
        viewModel.verifyTimerState.observe(viewLifecycleOwner) {
            it?.let { event ->
                when (val state = event.contentIfNotHandled) {
                    is CountDownTimerState.NotStarted -> {
                    }
                    is CountDownTimerState.CountingDown -> {
                        // Rebuilds the whole styled sentence on each tick, with timeRemained
                        // inserted exactly as the view model formats it.
                        binding.content.text = getTimerTerm(viewModel.account, state.timeRemained)
                    }
                    is CountDownTimerState.TimeUp -> {
                        // When time is up, the sentence shows a fixed "00:00" rather than the last
                        // tick's value.
                        binding.content.text = getTimerTerm(viewModel.account, "00:00")
                    }
                    else -> {
                    }
                }
            }
        }

        viewModel.retryTimerState.observe(viewLifecycleOwner) {
            it?.let { event ->
                when (val state = event.contentIfNotHandled) {
                    is CountDownTimerState.NotStarted -> {
                        // Resend stays disabled both before and during the retry countdown; only
                        // TimeUp enables it.
                        binding.resendButton.isEnabled = false
                    }
                    is CountDownTimerState.CountingDown -> {
                        binding.resendButton.isEnabled = false
                        binding.resendButton.text = (getString(R.string.action_resend_otp, state.timeRemained))
                    }
                    is CountDownTimerState.TimeUp -> {
                        binding.resendButton.isEnabled = true
                        // On TimeUp the label is filled with "0", while countdown ticks fill it
                        // with timeRemained.
                        binding.resendButton.text = (getString(R.string.action_resend_otp, "0"))
                    }
                    else -> {
                    }
                }
            }
        }

        viewModel.isCodeValid.observe(viewLifecycleOwner) {
            // Tracks isCodeValid, which setOtpCodeStatus updates on every edit of the code field.
            binding.confirmButton.isEnabled = it
        }

        viewModel.resendStatus.observe(viewLifecycleOwner) {
            it?.let { event ->
                val status = event.contentIfNotHandled
                LogUtil.d(TAG, "[resendStatus] $status")
                when (status) {
                    is ResendCodeState.DataFailed -> {
                        // With no attached context no dialog is shown. Confirming the data-failure
                        // dialog leaves this screen through the activity's back handling.
                        context?.let { c -> DialogUtil.showCommonDialog(
                            context = c,
                            imageResId = R.drawable.img_device_sync_fail,
                            title = R.string.error_data_fail_title,
                            contentResId = R.string.error_retry_content,
                            confirmAction = {
                                activity?.onBackPressed()
                            }) }
                    }
                    is ResendCodeState.Fail -> {
                        context?.let { c ->
                            DialogUtil.showFullErrorMsgDialog(context = c, errorMsg = status.errorMsg) }
                    }
                    else -> {
                    }
                }
            }
        }

        viewModel.verifyStatus.observe(viewLifecycleOwner) {
            it?.let { event ->
                val status = event.contentIfNotHandled
                LogUtil.d(TAG, "[verifyStatus] $status")
                // Runs for every event, so any status other than Loading, null included, clears
                // the touch block and hides the progress bar.
                isLoading(status is VerifyMobileState.Loading)
                when (status) {
                    is VerifyMobileState.DataFailed -> {
                        context?.let { c -> DialogUtil.showCommonDialog(
                            context = c,
                            imageResId = R.drawable.img_device_sync_fail,
                            title = R.string.error_data_fail_title,
                            contentResId = R.string.error_retry_content,
                            confirmAction = {
                                activity?.onBackPressed()
                            }) }
                    }
                    is VerifyMobileState.Fail -> {
                        context?.let { c ->
                            DialogUtil.showFullErrorMsgDialog(context = c, errorMsg = status.errorMsg) }
                    }
                    is VerifyMobileState.OTPFailed -> {
                        context?.let { c ->
                            DialogUtil.showFullErrorMsgDialog(c, R.string.error_verify_otp_fail_title, R.string.error_verify_otp_fail_content) }
                    }
                    is VerifyMobileState.Success -> {
                        val request = status.request
                        // A null response is replaced by a default ResetAccountPasswordResponse,
                        // so the navigation argument is always non-null.
                        val direction = VerifyMobileFragmentDirections.actionVerifyMobileToResetPassword(
                            request,
                            status.response ?: ResetAccountPasswordResponse()
                        )
                        findNavController().navigate(direction)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun initView() {
        binding.root.setOnClickListener {
            // Tapping empty space on the screen dismisses the keyboard.
            it.hideSoftKeyboard()
        }

        binding.header.setBackListener { activity?.onBackPressed() }

        binding.resendButton.setOnClickListener {
            viewModel.apply {
                // The timer is restarted before resendOTP, so the resend button turns disabled
                // again through retryTimerState.
                startTimer()
                resendOTP()
            }
        }

        binding.otpCode.apply {
            setInputLetterSpacing(5f)

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Surrounding whitespace is dropped before validation, the same trimming the
                    // confirm click applies, so the code that is checked matches the code that is
                    // sent.
                    val trim = s.toString().trim()
                    viewModel.setOtpCodeStatus(trim)
                }
            })
        }

        binding.confirmButton.apply {
            setOnClickListener {
                // Reads the field again at click time instead of caching the value seen by the
                // watcher.
                viewModel.verify(binding.otpCode.text.toString().trim())
            }
            text = (getString(R.string.action_verify_otp))
        }
    }

    /**
     * Touches are blocked for the whole activity window, not just this view, until a later call
     * with false clears the flag.
     */
    private fun isLoading(loading: Boolean) {
        binding.progressBar.apply {
            // Block touches on the window while loading
            if (loading) {
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
            visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds verify word, account in bold, time word, time in bold red, then notify word, each
     * separated by one space. For time "04:59" the result is verify_mobile_word + " " + account +
     * " " + verify_mobile_time_word + " " + "04:59" + " " + verify_mobile_notify_word.
     */
    private fun getTimerTerm(account: String, time: String): SpannableStringBuilder {

        val spaceWord: String = " "
        val str1 = getString(R.string.verify_mobile_word) + spaceWord
        val str2 = getString(R.string.verify_mobile_time_word) + spaceWord
        val str3 = spaceWord + getString(R.string.verify_mobile_notify_word)

        val formatAccount = SpannableString(account).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                account.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val formatTime = SpannableString(time).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                time.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The red colour is only added while the fragment has a context; otherwise the time is
            // bold only.
            context?.let { ctx ->
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.red_venetian)),
                    0,
                    time.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // Appending Spannables keeps their bold and colour spans, so only account and time are
        // styled in the combined text.
        return SpannableStringBuilder().apply {
            append(str1)
            append(formatAccount)
            append(spaceWord)
            append(str2)
            append(formatTime)
            append(str3)
        }
    }
}
