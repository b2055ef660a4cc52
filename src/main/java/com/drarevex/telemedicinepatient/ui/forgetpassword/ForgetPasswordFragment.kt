/*
 * Runs the forgot-password screen, where the user enters a mobile number or email and requests a
 * one-time code. The fragment forwards account input to its own ForgetPasswordViewModel and reacts
 * to two LiveData streams: the OTP send result and a login status from the activity-scoped
 * LoginViewModel. A successful OTP request navigates to mobile verification with the original
 * request. A login result either starts HomeActivity or shows an error dialog. Both streams drive
 * one loading overlay that also blocks touches on the whole window.
 */
package com.drarevex.telemedicinepatient.ui.forgetpassword

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentForgetPasswordBinding
import com.drarevex.telemedicinepatient.manager.LoginManager.LoginStatus
import com.drarevex.telemedicinepatient.ui.forgetpassword.ForgetPasswordViewModel.ForgetPasswordState
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.login.LoginViewModel
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.google.android.material.tabs.TabLayout

class ForgetPasswordFragment : Fragment() {

    /**
     * Log tag used by logout and toHomePage.
     */
    val TAG = ForgetPasswordFragment::class.java.name

    /**
     * Holds the view binding only between onCreateView and onDestroyView; the binding getter below
     * throws if it is read outside that window, for example from a late callback.
     */
    private var _binding: FragmentForgetPasswordBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewModel: ForgetPasswordViewModel
    /**
     * Obtained from the activity's ViewModelProvider, so this instance is shared with anything
     * else in the same activity.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentForgetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initView()
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("Auth/ForgetPasswordPage")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViewModel() {
        // Must run before any observer below is registered, because the loginStatus observer reads
        // this field.
        loginViewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)

        // Scoped to this fragment, so its state is dropped when the fragment is destroyed.
        viewModel = ViewModelProvider(this).get(ForgetPasswordViewModel::class.java).apply {
            // 帳號合法性檢查
            isAccountValid.observe(viewLifecycleOwner) { isValid ->
                binding.confirmButton.isEnabled = isValid
            }

            // 寄送OTP結果
            sendOtpState.observe(viewLifecycleOwner) { event ->
                event?.contentIfNotHandled?.let { state ->

                    // loading畫面
                    isLoading(state is ForgetPasswordState.Loading)

                    // Any result other than Success, FailByOtherReason or AccountTypeError only
                    // updates the loading overlay.
                    when (state) {
                        is ForgetPasswordState.Success -> {
                            // A Success with a null response leaves the user on this screen
                            // without any message.
                            if (state.response != null) {
                                // Passes the request that was sent, not the response, so the next
                                // screen gets the same account data.
                                val action = ForgetPasswordFragmentDirections.actionForgetPasswordToVerifyMobile(state.request)
                                findNavController().navigate(action)
                            }
                        }
                        is ForgetPasswordState.FailByOtherReason -> {
                            context?.let {
                                DialogUtil.showFullErrorMsgDialog(it, errorMsg = state.errorMsg)
                            }
                        }
                        is ForgetPasswordState.AccountTypeError -> {
                            // 帳號類型錯誤，改以 SSO 登入
                            showSSOLoginDialog(state.errorMsg)
                        }
                        else -> {}
                    }
                }
            }
        }

        // Observed with the fragment itself as owner rather than viewLifecycleOwner, so this
        // observer is tied to the fragment's lifecycle instead of its view's.
        loginViewModel.loginStatus.observe(this) { event ->
            event?.contentIfNotHandled?.let { status ->
                isLoading(status is LoginStatus.LoggingIn)

                when (status) {
                    is LoginStatus.Success -> {
                        toHomePage()
                    }
                    is LoginStatus.FailOnXMPP -> {
                        // An XMPP failure still counts as a logged-in user; the error text travels
                        // to HomeActivity instead of keeping the user here.
                        toHomePage(status.errorMsg)
                    }
                    is LoginStatus.FailOnLogin -> {
                        // Despite its name, logout only shows an error dialog; the user stays on
                        // this screen.
                        logout(status.errorMsg)
                    }
                    is LoginStatus.FailOnProfile -> {
                        logout(status.errorMsg)
                    }
                    else -> {
                        // DO Nothing
                    }
                }
            }
        }
    }

    private fun initView() {
        binding.root.setOnClickListener {
            it.hideSoftKeyboard()
        }

        binding.header.setBackListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Sets mobile mode to match the default tab, because the tab listener only fires on a
        // change of selection.
        binding.viewAccount.switchMobileMode()
        binding.tvTitle.text = getString(R.string.hint_mobile)

        // Each status change from the input view feeds the view model, which recalculates
        // isAccountValid and so enables or disables the confirm button.
        binding.viewAccount.setStatusListener { accountStatus ->
            viewModel.setAccountStatus(accountStatus)
        }

        binding.confirmButton.setOnClickListener {
            viewModel.forgetPassword(binding.viewAccount.getAccount())
        }

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only position 1 selects email; any other position, or a null tab, falls back to
                // mobile mode.
                if (tab?.position != 1) {
                    binding.viewAccount.switchMobileMode()
                    binding.tvDescription.text = getString(R.string.forget_password_mobile_guide)
                    binding.tvTitle.text = getString(R.string.hint_mobile)
                } else {
                    binding.viewAccount.switchEmailMode()
                    binding.tvDescription.text = getString(R.string.forget_password_email_guide)
                    binding.tvTitle.text = getString(R.string.hint_email)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })
    }

    private fun showSSOLoginDialog(errorMsg: String?) {
        // A null or empty message falls back to the default error text, so the dialog never shows
        // a blank body.
        val content = if (errorMsg.isNullOrEmpty()) getString(R.string.error_default_content) else errorMsg
        context?.let { context ->
            DialogUtil.showCommonDialog(context, R.drawable.img_device_sync_fail, getString(R.string.error_default_title), content) {
                // Runs when the dialog's button is pressed and opens the SSO login dialog through
                // the global action.
                findNavController().navigate(ForgetPasswordFragmentDirections.actionGlobalLoginSSODialog())
            }
        }
    }

    /**
     * Defaults to an empty string; the dialog receives whatever message is given, including null.
     */
    private fun logout(errorMessage: String? = "") {
        LogUtil.d(TAG, "logout")
        context?.let {
            DialogUtil.showFullErrorMsgDialog(it, getString(R.string.error_login_fail_title), errorMessage)
        }
    }

    private fun toHomePage(errorMessage: String? = "") {
        LogUtil.d(TAG, "toHomePage")
        activity?.let {
            val intent = Intent(it, HomeActivity::class.java)
            // The extra is added only for a non-empty message, so a plain Success starts
            // HomeActivity without "isLoginFlowFail".
            if (errorMessage.isNullOrEmpty().not()) {
                intent.putExtra("isLoginFlowFail", errorMessage)
            }
            // CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and clears the
            // activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            it.startActivity(intent)
            // Finishes the hosting activity so that Back from home does not return to this flow.
            it.finish()
        }
    }

    /**
     * Every non-loading state clears FLAG_NOT_TOUCHABLE. This matters because the flag blocks
     * touch input for the whole activity window, not just this fragment.
     */
    private fun isLoading(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) {
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            View.VISIBLE
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            View.GONE
        }
    }
}
