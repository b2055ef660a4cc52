/*
 * Runs the login screen. It inflates the layout, gets a LoginViewModel scoped to this activity and
 * reacts to extras on the launching intent. The same extras check runs on a fresh creation and on
 * each new intent delivered to the running instance. It can show a forced-logout dialog, submit a
 * received login code, or open the SSO logout web view. Each creation also resets the app-wide
 * inMeeting flag to false.
 */
package com.drarevex.telemedicinepatient.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.databinding.ActivityLoginBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.webview.WebViewDialog
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.WebViewUriKey
import com.drarevex.telemedicinepatient.util.setEdgeToEdge

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var viewModel: LoginViewModel
    val TAG = "LoginActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        val view = binding.root
        view.setEdgeToEdge(this)
        // This must run before handleAppLinkIntent, which calls viewModel.login. Reading the
        // lateinit property earlier would throw UninitializedPropertyAccessException.
        initViewModel()
        // Only a fresh start reads the launch intent. After recreation savedInstanceState is
        // non-null, so the same login code is not submitted a second time.
        if (savedInstanceState == null) {
            handleAppLinkIntent(intent)
        }
        App.getInstance().inMeeting = false
        setContentView(view)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the one that first started the activity.
        setIntent(intent)
        LogUtil.d(TAG, "[onNewIntent] intent = $intent")
        handleAppLinkIntent(intent)
    }

    /**
     * 處理從網址進來的登入驗證碼
     */
    private fun handleAppLinkIntent(intent: Intent?) {
        LogUtil.d(TAG, "[handleAppLinkIntent] start")
        val force =  intent?.extras?.getString("isForceLogout")
        val code =  intent?.extras?.getString("ssoLoginCode")
        // The three checks are independent, so one intent carrying several extras triggers each of
        // them in turn. A null intent or missing extras triggers none.
        if (!force.isNullOrEmpty()) {
            DialogUtil.showStartActivityDialog(this, force)
        }
        if (!code.isNullOrEmpty()) {
            LogUtil.d(TAG, "[handleAppLinkIntent] code received")
            viewModel.login(code)
        }
        // An SSO account logged out (AnnouncementDialog): end the SSO session too
        if (intent?.extras?.getBoolean("ssoLogout") == true) {
            WebViewDialog.newInstance(WebViewUriKey.SSO_LOGOUT_URL).show(supportFragmentManager, "WebViewDialog")
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
    }
}
