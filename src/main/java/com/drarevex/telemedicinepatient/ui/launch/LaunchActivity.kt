/*
 * Runs the startup screen: it installs the system splash screen, fades it out, and then chains
 * startup checks before leaving for the home or login screen. The chain runs app version check,
 * then country code, then app link handling with the current login flag, then a page navigation
 * type, then optionally auto login. Each step is started by an observer of the previous view model
 * result. Observers read each event through getContentIfNotHandled and skip it when that returns
 * null.
 */
package com.drarevex.telemedicinepatient.ui.launch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.animation.ObjectAnimator
import androidx.appcompat.app.AppCompatActivity
import androidx.core.animation.doOnEnd
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.drarevex.telemedicinepatient.databinding.ActivityLaunchBinding
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.network.model.response.UpdateLevelType
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import kotlinx.coroutines.launch

class LaunchActivity : AppCompatActivity() {

    private val TAG = "LaunchActivityTag"
    private lateinit var binding: ActivityLaunchBinding
    private lateinit var splashScreen: SplashScreen
    lateinit var viewModel: LaunchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = ActivityLaunchBinding.inflate(layoutInflater)
        // The splash screen is installed before super.onCreate, as the splash screen library
        // requires.
        splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        LogUtil.i(TAG, "[onCreate]")
        // Exit animation: alpha goes from 1 to 0 over 500 ms with an accelerating curve. The
        // splash view is removed only when the animation ends.
        splashScreen.setOnExitAnimationListener { splashScreenViewProvider ->
            // Fade the splash view out.
            val slideUp = ObjectAnimator.ofFloat(
                splashScreenViewProvider.view,
                View.ALPHA,
                1f, 0f
            )
            slideUp.interpolator = AccelerateInterpolator()
            slideUp.duration = 500L

            slideUp.doOnEnd { // Call SplashScreenView.remove at the end of your custom animation.
                splashScreenViewProvider.remove()
            }

            slideUp.start()      // Run your animation.
        }

        // Observers and the version check start here, before the content view is set.
        init()
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("Welcome")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent means checkLoginStatus later reads this intent instead of the one
        // that first launched the activity.
        setIntent(intent)

        LogUtil.d(TAG, "[onNewIntent] intent = $intent")
    }

    private fun init() {
        LogUtil.i(TAG, "[initData]")
        App.getInstance().initFCM()
        AppProperty.initAppProperty()

        initViewModel()

        // The cache clear runs in lifecycleScope alongside the version check, and is cancelled if
        // the activity is destroyed.
        lifecycleScope.launch {
            App.getInstance().clearCache()
        }
    }


    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[LaunchViewModel::class.java]
        // The check starts before observe is called. LiveData hands its current value to an
        // observer once it becomes active, so an early result still arrives.
        viewModel.checkAppVersion()
        viewModel.checkAppVersionStatus.observe(this) {
            it?.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is LoadApiState.Success -> {
                        // UPDATE shows an optional dialog whose callback continues to the country
                        // code step. FORCE_UPDATE passes an empty callback, so the chain stops
                        // there. Any other level continues straight on.
                        when (result.data) {
                            UpdateLevelType.UPDATE -> {
                                DialogUtil.showUpdateVersionDialog(this, false) {
                                    viewModel.getCountryCode()
                                }
                            }
                            UpdateLevelType.FORCE_UPDATE -> {
                                DialogUtil.showUpdateVersionDialog(this, true) {

                                }
                            }
                            else -> {
                                viewModel.getCountryCode()
                            }
                        }
                    }
                    is LoadApiState.Empty -> {
                        viewModel.getCountryCode()
                    }
                    is LoadApiState.Fail -> {
                        // After a failed version check only an error dialog is shown, and the
                        // chain goes no further.
                        DialogUtil.showFullErrorMsgDialog(this, result.errorTitle, result.errorMsg)
                    }
                    else -> {}

                }


            }

        }

        // Success and failure both continue to checkLoginStatus, so a failed country code lookup
        // does not block startup.
        viewModel.getCountryCodeStatus.observe(this) {
            it?.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is LoadApiState.Success -> {
                        checkLoginStatus()
                    }
                    is LoadApiState.Fail -> {
                        checkLoginStatus()
                    }
                    else -> {}

                }


            }

        }

        // Only HomeNormal and LoginNormal act. Any other type leaves this screen showing.
        viewModel.pageNavigationType.observe(this) {
            it?.getContentIfNotHandled()?.let { type ->
                if (type is LaunchViewModel.PageNavigationType.HomeNormal) {
                    viewModel.autoLogin()
                } else if (type is LaunchViewModel.PageNavigationType.LoginNormal) {
                    toLoginPage()
                }
            }
        }

        // FailOnXMPP still opens home but carries its message. FailOnLogin and FailOnProfile open
        // login with the message instead.
        viewModel.autoLoginStatus.observe(this) {
            it?.getContentIfNotHandled()?.let { status ->
                if (status is LoginManager.LoginStatus.Success) {
                    onLoginSuccess()
                } else if (status is LoginManager.LoginStatus.FailOnXMPP) {
                    onLoginSuccess(status.errorMsg)
                } else if (status is LoginManager.LoginStatus.FailOnLogin) {
                    toLoginPage(status.errorMsg)
                } else if (status is LoginManager.LoginStatus.FailOnProfile) {
                    toLoginPage(status.errorMsg)
                }
            }
        }

    }

    /**
     * With the default empty message no extra is added. CLEAR_TOP with SINGLE_TOP reuses an
     * existing HomeActivity on the back stack, and finish drops this screen from it.
     */
    private fun onLoginSuccess(errorMessage: String = "") {
        LogUtil.d(TAG, "toHomePage")
        val homeIntent = Intent(this, HomeActivity::class.java)
        if (!errorMessage.isNullOrEmpty()) {
            homeIntent.putExtra("isLoginFlowFail", errorMessage)
        }
        homeIntent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(homeIntent)
        finish()
    }

    /**
     * Unlike the home route, no task flags are set here.
     */
    private fun toLoginPage(errorMessage: String = "") {
        LogUtil.d(TAG, "toLoginPage")
        val intent = Intent(this, LoginActivity::class.java)
        if (!errorMessage.isNullOrEmpty()) {
            intent.putExtra("isForceLogout", errorMessage)
        }
        startActivity(intent)
        finish()
    }


    /**
     * The view model answers through pageNavigationType, which leads to auto login or the login
     * page.
     */
    private fun checkLoginStatus() {
        viewModel.handleAppLinkIntent(
            intent,
            LoginManager.getInstance().isLogin
        )
    }

}
