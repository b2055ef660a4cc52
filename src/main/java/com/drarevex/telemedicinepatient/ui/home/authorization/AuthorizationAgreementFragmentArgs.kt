/*
 * Carries the one required navigation argument, authorizationId, and converts it to and from a
 * Bundle or SavedStateHandle under the key "authorizationId". Both factory methods throw
 * IllegalArgumentException when the key is absent or holds null. So any instance they build has a
 * non-null id.
 */
package com.drarevex.telemedicinepatient.ui.home.authorization

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class AuthorizationAgreementFragmentArgs(
  val authorizationId: kotlin.String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("authorizationId", this.authorizationId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("authorizationId", this.authorizationId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AuthorizationAgreementFragmentArgs {
      // The bundle gets this class's loader before any value is read from it.
      bundle.setClassLoader(AuthorizationAgreementFragmentArgs::class.java.classLoader)
      // Declared nullable because getString may return null; the null check then narrows it to
      // String for the constructor.
      val __authorizationId : kotlin.String?
      if (bundle.containsKey("authorizationId")) {
        __authorizationId = bundle.getString("authorizationId")
        if (__authorizationId == null) {
          throw IllegalArgumentException("Argument \"authorizationId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"authorizationId\" is missing and does not have an android:defaultValue")
      }
      return AuthorizationAgreementFragmentArgs(__authorizationId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AuthorizationAgreementFragmentArgs {
      // Same null handling as fromBundle, but the value is read by key from the SavedStateHandle.
      val __authorizationId : kotlin.String?
      if (savedStateHandle.contains("authorizationId")) {
        __authorizationId = savedStateHandle["authorizationId"]
        if (__authorizationId == null) {
          throw IllegalArgumentException("Argument \"authorizationId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"authorizationId\" is missing and does not have an android:defaultValue")
      }
      return AuthorizationAgreementFragmentArgs(__authorizationId)
    }
  }
}
