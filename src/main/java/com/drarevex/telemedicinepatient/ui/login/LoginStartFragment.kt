/*
 * Drives the first login screen, where the user picks SSO login or account login and then sees the
 * result of the attempt. The two buttons only navigate to other destinations, while the result
 * arrives through the activity-scoped LoginViewModel's loginStatus. Each status first toggles the
 * progress spinner and touch blocking, and then either opens HomeActivity and closes this
 * activity, or shows an error dialog and stays here. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.drarevex.telemedicinepatient.BuildConfig
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentLoginStartBinding
import com.drarevex.telemedicinepatient.manager.EnvironmentManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper

class LoginStartFragment : Fragment() {

    companion object {
        fun newInstance() = LoginStartFragment()
    }

    val TAG = this.javaClass.simpleName

    /**
     * Holds the binding from onCreateView until onDestroyView sets it back to null.
     */
    private var _binding: FragmentLoginStartBinding? = null
    /**
     * Throws if read while _binding is null, so it may only be used while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so every fragment in that activity that asks for LoginViewModel gets
     * this same instance and its login status.
     */
    private lateinit var viewModel: LoginViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLoginStartBinding.inflate(inflater, container, false)
        initViewModel()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("Auth/HomePage")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        // Observes with the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.loginStatus.observe(viewLifecycleOwner, {
            // A null wrapper, or a null result from getContentIfNotHandled, is ignored.
            it?.getContentIfNotHandled()?.let { status ->
                isLoading(status is LoginManager.LoginStatus.LoggingIn)
                when (status) {
                    is LoginManager.LoginStatus.Success -> toHomePage()
                    is LoginManager.LoginStatus.FailOnXMPP -> toHomePage(status.errorMsg)
                    is LoginManager.LoginStatus.FailOnLogin -> logout(status.errorMsg)
                    is LoginManager.LoginStatus.FailOnProfile -> logout(status.errorMsg)
                    else -> {
                    }
                }
            }
        })
    }

    private fun initView() {
        binding.loginBySSOButton.setOneClickListener {
            LogUtil.d(TAG, "button clicked sso")
            TrackingHelper.click("FETLogin")
            // Opens the SSO login dialog through the global action.
            findNavController().navigate(LoginStartFragmentDirections.actionGlobalLoginSSODialog())
        }

        binding.loginBySystemButton.setOneClickListener {
            LogUtil.d(TAG, "button clicked system")
            TrackingHelper.click("HealthPlusLogin")
            findNavController().navigate(LoginStartFragmentDirections.actionLoginStartToLoginUser())
        }

        setVerText()
    }


    @SuppressLint("StringFormatMatches")
    private fun setVerText() {
        // The when has no else branch, so each of the three environments picks its own version
        // string resource.
        val typeText = when (AppProperty.getProductFlavorType()) {
            EnvironmentManager.Environment.PRODUCTION -> R.string.version_production
            EnvironmentManager.Environment.STAGE -> R.string.version_stage
            EnvironmentManager.Environment.DEV -> R.string.version_dev
        }
        // The chosen format string gets the version name and version code as its two arguments.
        val text = getString(typeText, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
        binding.version.text = text
    }


    /**
     * With the default empty message, no isLoginFlowFail extra is added.
     */
    private fun toHomePage(errorMessage: String = "") {
        LogUtil.d(TAG, "toHomePage")
        activity?.let {
            val intent = Intent(it, HomeActivity::class.java).apply {
                if (errorMessage.isNotEmpty()) {
                    putExtra("isLoginFlowFail", errorMessage)
                }
                // CLEAR_TOP together with SINGLE_TOP reuses a HomeActivity already on the back
                // stack and removes the activities above it, instead of creating a new copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            it.startActivity(intent)
            // Finishing the hosting activity keeps Back from returning to the login flow.
            it.finish()
        }
    }

    private fun logout(errorMessage: String = "") {
        LogUtil.d(TAG, "logout")
        // Does nothing if the fragment is no longer attached.
        context?.let {
            DialogUtil.showFullErrorMsgDialog(
                it,
                getString(R.string.error_login_fail_title),
                errorMessage
            )
        }
    }

    private fun isLoading(bool: Boolean) {
        binding.progressBar.visibility = if (bool) {
            // FLAG_NOT_TOUCHABLE blocks all touch input on the window while the spinner is shown,
            // and clearFlags below gives it back.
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
