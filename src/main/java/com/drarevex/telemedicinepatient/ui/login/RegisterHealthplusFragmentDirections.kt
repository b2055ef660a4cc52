/*
 * Gives the Healthplus register screen the global SSO dialog direction, delegated to the shared
 * LoginNavDirections builder.
 */
package com.drarevex.telemedicinepatient.ui.login

import androidx.navigation.NavDirections
import com.drarevex.telemedicinepatient.LoginNavDirections

class RegisterHealthplusFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLoginSSODialog(): NavDirections = LoginNavDirections.actionGlobalLoginSSODialog()
  }
}
