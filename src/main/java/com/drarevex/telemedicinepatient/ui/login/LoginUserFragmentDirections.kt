/*
 * Builds navigation directions from the login user screen: two argument-free actions, one to
 * forgot-password and one to Healthplus registration. The global SSO dialog action is delegated to
 * LoginNavDirections.
 */
package com.drarevex.telemedicinepatient.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.drarevex.telemedicinepatient.LoginNavDirections
import com.drarevex.telemedicinepatient.R

class LoginUserFragmentDirections private constructor() {
  companion object {
    fun actionLoginUserToForgetPassword(): NavDirections = ActionOnlyNavDirections(R.id.action_loginUser_to_forgetPassword)

    fun actionLoginUserToRegisterHealthplus(): NavDirections = ActionOnlyNavDirections(R.id.action_loginUser_to_registerHealthplus)

    fun actionGlobalLoginSSODialog(): NavDirections = LoginNavDirections.actionGlobalLoginSSODialog()
  }
}
