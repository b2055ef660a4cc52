/*
 * Hosts the login screen. It applies the app's font and display scaling in onCreate, onResume and
 * on configuration changes, sets the keyboard to pan the window instead of resizing it, and places
 * a LoginFragment in the container. A boolean extra in the launching intent is forwarded to that
 * fragment as an argument under the same key.
 */
package com.drarevex.telemedicinepatient.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.replaceFragment
import com.drarevex.telemedicinepatient.ui.login.LoginFragment
import com.lib.view.utilities.ViewConfig

class LoginActivity : AppCompatActivity() {
    companion object {
        /**
         * Read from this activity's intent extras and written into the LoginFragment arguments
         * under the same name.
         */
        const val IS_FORCE_LOGOUT = "IS_FORCE_LOGOUT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        ViewConfig.adjustFontScale(this)
        ViewConfig.adjustDisplayScale(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        toLoginFragment()
    }

    override fun onResume() {
        super.onResume()
        ViewConfig.adjustFontScale(this)
        ViewConfig.adjustDisplayScale(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ViewConfig.adjustFontScale(this)
        ViewConfig.adjustDisplayScale(this)
    }

    private fun toLoginFragment() {
        // Missing extras or a missing key both give false, so the fragment gets arguments only
        // when the launcher set the flag to true.
        val isForceLogout = intent.extras?.getBoolean(IS_FORCE_LOGOUT) ?: false
        val fragment = LoginFragment.newInstance()

        if (isForceLogout) {
            fragment.arguments = bundleOf(IS_FORCE_LOGOUT to true)
        }

        replaceFragment(fragment, R.id.container)
    }
}
