/*
 * Runs the final reset-password screen of the forgot-password flow and then logs the user in.
 * Navigation arguments are handed to ResetPasswordViewModel once the view exists. The password
 * view's validity is forwarded to the view model, and isPasswordValid enables the confirm button.
 * A confirm tap starts resetPassword, and a successful resetStatus starts autoLogin.
 * autoLoginStatus then opens HomeActivity or shows a login error dialog. isLoading blocks window
 * touches while either request is in flight.
 */
package com.drarevex.telemedicinepatient.ui.resetpassword

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentResetAccountPasswordBinding
import com.drarevex.telemedicinepatient.manager.LoginManager.LoginStatus
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.hideSoftKeyboard

/**
 * Last step of the forgot-password flow (`action_verifyMobile_to_resetPassword`): sets the new
 * password for the verified account, then logs in with it.
 */
class ResetPasswordFragment : Fragment() {

    val TAG: String = ResetPasswordFragment::class.java.name

    private var _binding: FragmentResetAccountPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: ResetPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentResetAccountPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initView()
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("Auth/ResetPasswordPage")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    private fun initViewModel() {
        // ViewModelProvider(this) scopes the view model to the fragment, so a recreated view gets
        // the same instance, and setData runs again with the same arguments.
        viewModel = ViewModelProvider(this).get(ResetPasswordViewModel::class.java).apply {
            val args: ResetPasswordFragmentArgs by navArgs()
            setData(args.argsRequest, args.argsResponse)
            LogUtil.d(TAG, "[getArgs] ${args.argsRequest}")
        }

        viewModel.isPasswordValid.observe(viewLifecycleOwner) {
            binding.confirmButton.isEnabled = it
        }

        // The block runs only when contentIfNotHandled returns content; a null event or a null
        // result is skipped.
        viewModel.resetStatus.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { state ->
                isLoading(state is LoadApiState.Loading)
                // isLoading has already run, so every state except Loading hides the spinner and
                // restores touch. Success then hands state.data to autoLogin.
                when (state) {
                    is LoadApiState.Success -> viewModel.autoLogin(state.data)
                    is LoadApiState.Fail -> context?.let {
                        DialogUtil.showFullErrorMsgDialog(it, errorMsg = state.errorMsg)
                    }
                    else -> {}
                }
            }
        }

        viewModel.autoLoginStatus.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { status ->
                isLoading(status is LoginStatus.LoggingIn)
                // FailOnXMPP still reaches the home page, carrying its message. FailOnLogin and
                // FailOnProfile keep the user here with an error dialog.
                when (status) {
                    is LoginStatus.Success -> toHomePage()
                    is LoginStatus.FailOnXMPP -> toHomePage(status.errorMsg)
                    is LoginStatus.FailOnLogin -> loginFail(status.errorMsg)
                    is LoginStatus.FailOnProfile -> loginFail(status.errorMsg)
                    else -> {}
                }
            }
        }
    }

    private fun initView() {
        // Tapping the background dismisses the keyboard.
        binding.root.setOnClickListener {
            it.hideSoftKeyboard()
        }

        binding.header.setBackListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.viewPassword.setStatusListener { isValid ->
            viewModel.setPasswordStatus(isValid)
        }

        binding.confirmButton.setOnClickListener {
            TrackingHelper.click("重設密碼")
            // The password is read from the view at tap time, not cached.
            viewModel.resetPassword(binding.viewPassword.getPassword())
        }
    }

    private fun loginFail(errorMessage: String) {
        // If the fragment is detached, context is null and no dialog is shown.
        context?.let {
            DialogUtil.showFullErrorMsgDialog(it, getString(R.string.error_login_fail_title), errorMessage)
        }
    }

    /**
     * The empty default means no extra is attached. Only a non-empty message is sent under
     * "isLoginFlowFail".
     */
    private fun toHomePage(errorMessage: String = "") {
        LogUtil.d(TAG, "toHomePage")
        activity?.let {
            val intent = Intent(it, HomeActivity::class.java)
            if (errorMessage.isNotEmpty()) {
                intent.putExtra("isLoginFlowFail", errorMessage)
            }
            // With CLEAR_TOP plus SINGLE_TOP, an existing HomeActivity in the task has the
            // activities above it removed and receives this intent instead of being recreated.
            // finish() then takes the current activity off the back stack.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            it.startActivity(intent)
            it.finish()
        }
    }

    /**
     * Besides the spinner, FLAG_NOT_TOUCHABLE makes the whole window ignore touches while loading.
     * If the activity is gone, only the spinner changes.
     */
    private fun isLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) {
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
