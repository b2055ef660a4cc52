/*
 * Exposes one argument-free action built from the action_global_loginSSODialog id.
 */
package com.drarevex.telemedicinepatient

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class LoginNavDirections private constructor() {
  companion object {
    fun actionGlobalLoginSSODialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_loginSSODialog)
  }
}
