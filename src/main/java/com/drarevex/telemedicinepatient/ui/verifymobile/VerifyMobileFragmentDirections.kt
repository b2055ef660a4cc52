/*
 * Builds navigation actions out of the verify-mobile screen. One leads to the reset-password
 * destination, carrying a request and a response. The other hands off to the shared global login
 * SSO dialog action. ActionVerifyMobileToResetPassword is private, so callers only get it as
 * NavDirections through the companion factory, and the navigator reads actionId and arguments from
 * it.
 */
package com.drarevex.telemedicinepatient.ui.verifymobile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.drarevex.telemedicinepatient.LoginNavDirections
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.network.model.request.ResetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ResetAccountPasswordResponse
import java.io.Serializable

class VerifyMobileFragmentDirections private constructor() {
  private data class ActionVerifyMobileToResetPassword(
    public val argsRequest: ResetAccountPasswordRequest,
    public val argsResponse: ResetAccountPasswordResponse,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_verifyMobile_to_resetPassword

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        // The Bundle is rebuilt on each read. Each value is stored as Parcelable when its class
        // implements it, otherwise as Serializable, and otherwise the getter throws. The keys
        // "args_request" and "args_response" must match what the destination reads.
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ResetAccountPasswordRequest::class.java)) {
          result.putParcelable("args_request", this.argsRequest as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ResetAccountPasswordRequest::class.java)) {
          result.putSerializable("args_request", this.argsRequest as Serializable)
        } else {
          throw UnsupportedOperationException(ResetAccountPasswordRequest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ResetAccountPasswordResponse::class.java)) {
          result.putParcelable("args_response", this.argsResponse as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ResetAccountPasswordResponse::class.java)) {
          result.putSerializable("args_response", this.argsResponse as Serializable)
        } else {
          throw UnsupportedOperationException(ResetAccountPasswordResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Delegates to LoginNavDirections so this screen exposes the global action under the same
     * name.
     */
    fun actionGlobalLoginSSODialog(): NavDirections =
        LoginNavDirections.actionGlobalLoginSSODialog()

    fun actionVerifyMobileToResetPassword(argsRequest: ResetAccountPasswordRequest,
        argsResponse: ResetAccountPasswordResponse): NavDirections =
        ActionVerifyMobileToResetPassword(argsRequest, argsResponse)
  }
}
