/*
 * Runs the user login screen by binding its views to an activity-scoped LoginViewModel: account
 * and password input are pushed into the view model, and its LiveData drives the login button, the
 * password error label, country code refresh, a loading overlay, and the outcome of login. Views
 * are inflated in onCreateView, the view model is wired before the view listeners in
 * onViewCreated, and the binding is released in onDestroyView. A successful login, or a login that
 * fails only on XMPP, hands off to HomeActivity and finishes this activity; login and profile
 * failures show an error dialog instead.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.drarevex.telemedicinepatient.BuildConfig
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentLoginUserBinding
import com.drarevex.telemedicinepatient.manager.EnvironmentManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard
import com.google.android.material.tabs.TabLayout

class LoginUserFragment : Fragment() {

    companion object {
        fun newInstance() = LoginUserFragment()
    }

    val TAG: String = javaClass.simpleName

    private var _binding: FragmentLoginUserBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; the observers are tied to
     * viewLifecycleOwner, so they stop before _binding is cleared.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("Auth/HealthPlusLoginPage")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViewModel() {
        // Scoped to the activity, so every fragment that asks the same activity's provider gets
        // this instance and its state.
        viewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)

        // 國碼
        if (CountryCodeHelper.list.isEmpty()) {
            // Country codes are fetched only while the helper's list is empty, so returning to
            // this screen does not fetch them again.
            viewModel.getCountryCode()
        }

        viewModel.enableLogin.observe(viewLifecycleOwner) {
            binding.loginButton.isEnabled = it
        }

        viewModel.getCountryCodeStatus.observe(viewLifecycleOwner) {
            // A null event or null contentIfNotHandled ends the callback, so only content that
            // comes back non-null refreshes the country code display.
            val data = it?.contentIfNotHandled ?: return@observe
            when (data) {
                is LoadApiState.Success -> {
                    binding.viewAccount.updateCountryCodeStatus()
                }
                else -> { }
            }
        }

        viewModel.loginStatus.observe(viewLifecycleOwner) { it ->
            val status = it?.contentIfNotHandled ?: return@observe
            // The overlay is shown only for LoggingIn; every other status removes it and restores
            // touch input before the branches below navigate or open a dialog.
            isLoading(status is LoginManager.LoginStatus.LoggingIn)

            when(status) {
                is LoginManager.LoginStatus.Success -> {
                    toHomePage()
                }
                is LoginManager.LoginStatus.FailOnXMPP -> {
                    // An XMPP failure still counts as logged in, so the home page opens and
                    // receives the message as an extra.
                    toHomePage(status.errorMsg)
                }
                is LoginManager.LoginStatus.FailOnLogin -> {
                    DialogUtil.showFullErrorMsgDialog(
                        requireContext(),
                        getString(R.string.error_login_fail_title),
                        status.errorMsg
                    )
                }
                is LoginManager.LoginStatus.FailOnProfile -> {
                    DialogUtil.showFullErrorMsgDialog(
                        requireContext(),
                        getString(R.string.error_login_fail_title),
                        status.errorMsg
                    )
                }
                else -> {}
            }
        }

        viewModel.passwordStatus.observe(viewLifecycleOwner) { status ->
            binding.pwError.visibility = if (status == StringUtils.CustomEditTextStatus.RegexFail) {
                View.VISIBLE
            } else {
                View.GONE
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

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 1 selects email mode; any other position, or a null tab, selects mobile
                // mode.
                if (tab?.position == 1) {
                    binding.viewAccount.switchEmailMode()
                } else {
                    binding.viewAccount.switchMobileMode()
                }
            }
        })

        setVerText()
        // Sets mobile mode directly at startup, without waiting for a tab selection callback.
        binding.viewAccount.switchMobileMode()

        // 帳號
        binding.viewAccount.setStatusListener { status ->
            viewModel.setAccountStatus(status)
        }

        binding.viewPassword.addTextChangedListener { password ->
            viewModel.setPasswordStatus(password)
        }

        binding.loginButton.setOnClickListener {
            TrackingHelper.click("登入")
            viewModel.login(binding.viewAccount.getAccount(), binding.viewPassword.getPassword())
        }

        binding.header.setOnDebugListener {
            // Switches the flavor using the account string and password currently entered. The
            // fields are then cleared and the version label is redrawn for the new flavor.
            viewModel.switchProductFlavor(
                binding.viewAccount.getAccount().account,
                binding.viewPassword.getPassword()
            )

            binding.viewAccount.clear()
            binding.viewPassword.clear()
            setVerText()
        }

        binding.forgetPassword.setOnClickListener {
            TrackingHelper.click("忘記密碼")
            findNavController().navigate(
                LoginUserFragmentDirections.actionLoginUserToForgetPassword()
            )
        }

        // 註冊 highlight 處理
        val registerText = getString(R.string.register_action)
        val spanStr = getString(R.string.register_text, registerText)
        val spannableText = SpannableString(spanStr)
        // The register_text string must contain register_action, or indexOf returns -1 and setSpan
        // throws. For example, with "No account? Register now" and "Register now", the span covers
        // 12 to 24.
        val start = spanStr.indexOf(registerText)
        val end = start + registerText.length
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either boundary of the span is not made
        // clickable.
        spannableText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                TrackingHelper.click("註冊")
                findNavController().navigate(
                    LoginUserFragmentDirections.actionLoginUserToRegisterHealthplus()
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws the link in blue_ball with no underline, after the default link styling
                // has been applied.
                ds.color = ContextCompat.getColor(requireContext(), R.color.blue_ball)
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvRegister.text = spannableText
        // A ClickableSpan gets taps only with LinkMovementMethod, and the transparent highlight
        // hides the tap background.
        binding.tvRegister.movementMethod = LinkMovementMethod.getInstance()
        binding.tvRegister.highlightColor = Color.TRANSPARENT
    }

    private fun logout(errorMessage: String = "") {
        context?.let {
            DialogUtil.showFullErrorMsgDialog(
                it,
                getString(R.string.error_login_fail_title),
                errorMessage
            )
        }
    }

    private fun toHomePage(errorMessage: String = "") {
        LogUtil.d("LoginFlow", "toHomePage")

        activity?.let {
            val intent = Intent(it, HomeActivity::class.java)
            // The isLoginFlowFail extra is added only for a non-empty message, so a plain success
            // sends no extra.
            if (errorMessage.isNotEmpty()) {
                intent.putExtra("isLoginFlowFail", errorMessage)
            }
            // If HomeActivity is already in the task, the activities above it are cleared and the
            // existing instance receives the intent. Finishing here takes the login activity off
            // the back stack.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            it.startActivity(intent)
            it.finish()
        }
    }

    private fun setVerText() {
        val environment = AppProperty.getProductFlavorType()
        // The when is exhaustive over the three environments, so a new Environment value will not
        // compile until it gets a version string.
        val versionRes = when (environment) {
            EnvironmentManager.Environment.PRODUCTION -> R.string.version_production
            EnvironmentManager.Environment.STAGE -> R.string.version_stage
            EnvironmentManager.Environment.DEV -> R.string.version_dev
        }
        LogUtil.d(TAG, "environment: ${AppProperty.getProductFlavorType()}}")
        // The version name and build number are formatted into the flavor-specific version string.
        binding.version.text = getString(
            versionRes,
            BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE
        )
    }

    private fun showSSOLoginDialog(errorMsg: String?) {
        val content = when {
            errorMsg.isNullOrEmpty() -> getString(R.string.error_default_content)
            else -> errorMsg
        }
        context?.let {  context ->
            DialogUtil.showCommonDialog(
                context,
                R.drawable.img_device_sync_fail,
                getString(R.string.error_default_title),
                content
            ) { }
        }
    }

    private fun isLoading(loading: Boolean) {
        // While loading, FLAG_NOT_TOUCHABLE blocks all touches on the window, and clearing it
        // restores them. With no activity, the window flags are skipped, but the progress bar
        // still toggles.
        binding.progressBar.visibility =
            if (loading) {
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                View.VISIBLE
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                View.GONE
            }
    }
}
