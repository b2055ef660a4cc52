/*
 * Builds the navigation actions that leave the forgot-password screen: one that carries the OTP
 * request to mobile verification, and one global action that delegates to LoginNavDirections.
 * Arguments are packed into a Bundle only when the navigation controller reads them.
 */
package com.drarevex.telemedicinepatient.ui.forgetpassword

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.drarevex.telemedicinepatient.LoginNavDirections
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.network.model.request.ForgetAccountPasswordRequest
import java.io.Serializable

/**
 * The private constructor means callers use only the companion factory functions.
 */
class ForgetPasswordFragmentDirections private constructor() {
  private data class ActionForgetPasswordToVerifyMobile(
    val argsRequest: ForgetAccountPasswordRequest
  ) : NavDirections {
    override val actionId: Int = R.id.action_forgetPassword_to_verifyMobile

    /**
     * Builds a new Bundle on each read under the key "args_request". The Parcelable check comes
     * first, so a type that is both is stored as Parcelable.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java)) {
          result.putParcelable("args_request", this.argsRequest as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java)) {
          result.putSerializable("args_request", this.argsRequest as Serializable)
        } else {
          // Any request type that is neither Parcelable nor Serializable fails here, at navigation
          // time, not at construction.
          throw UnsupportedOperationException(ForgetAccountPasswordRequest::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionForgetPasswordToVerifyMobile(argsRequest: ForgetAccountPasswordRequest): NavDirections
        = ActionForgetPasswordToVerifyMobile(argsRequest)

    /**
     * Returns the shared global action unchanged, so this screen and others open the same SSO
     * dialog destination.
     */
    fun actionGlobalLoginSSODialog(): NavDirections = LoginNavDirections.actionGlobalLoginSSODialog()
  }
}
