/*
 * Builds the NavDirections for the login start screen's two actions. One is a local action ID, and
 * the SSO dialog action comes from the shared LoginNavDirections.
 */
package com.drarevex.telemedicinepatient.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.drarevex.telemedicinepatient.LoginNavDirections
import com.drarevex.telemedicinepatient.R

class LoginStartFragmentDirections private constructor() {
    companion object {
        fun actionLoginStartToLoginUser(): NavDirections = ActionOnlyNavDirections(R.id.action_loginStart_to_loginUser)

        fun actionGlobalLoginSSODialog(): NavDirections = LoginNavDirections.actionGlobalLoginSSODialog()
    }
}
