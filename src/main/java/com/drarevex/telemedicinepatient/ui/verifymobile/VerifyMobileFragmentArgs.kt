/*
 * Holds the single required ForgetAccountPasswordRequest argument and moves it into and out of a
 * Bundle or SavedStateHandle under the key "args_request". toBundle and toSavedStateHandle store
 * it as Parcelable if the request type implements that. Otherwise they store it as Serializable,
 * or else throw UnsupportedOperationException. fromBundle and fromSavedStateHandle read it back,
 * and a missing or null entry makes them throw IllegalArgumentException instead of returning an
 * instance.
 */
package com.drarevex.telemedicinepatient.ui.verifymobile

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.network.model.request.ForgetAccountPasswordRequest
import java.io.Serializable

data class VerifyMobileFragmentArgs(
  val argsRequest: ForgetAccountPasswordRequest,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is on the declared class, so every call takes the same branch. Parcelable wins if
    // the type implements both interfaces.
    if (Parcelable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java)) {
      result.putParcelable("args_request", this.argsRequest as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java))
        {
      result.putSerializable("args_request", this.argsRequest as Serializable)
    } else {
      throw UnsupportedOperationException(ForgetAccountPasswordRequest::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java)) {
      result.set("args_request", this.argsRequest as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java))
        {
      result.set("args_request", this.argsRequest as Serializable)
    } else {
      throw UnsupportedOperationException(ForgetAccountPasswordRequest::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VerifyMobileFragmentArgs {
      // Sets the class loader so the Bundle can unparcel the app's request class when it is read
      // below.
      bundle.setClassLoader(VerifyMobileFragmentArgs::class.java.getClassLoader())
      val __args_request : ForgetAccountPasswordRequest?
      if (bundle.containsKey("args_request")) {
        if (Parcelable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java) ||
            Serializable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java)) {
          // Bundle.get returns whatever is stored under the key, so a value of another type makes
          // this cast throw ClassCastException.
          __args_request = bundle.get("args_request") as ForgetAccountPasswordRequest?
        } else {
          throw UnsupportedOperationException(ForgetAccountPasswordRequest::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key. This means the
        // constructor always receives a non-null request.
        if (__args_request == null) {
          throw IllegalArgumentException("Argument \"args_request\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"args_request\" is missing and does not have an android:defaultValue")
      }
      return VerifyMobileFragmentArgs(__args_request)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VerifyMobileFragmentArgs {
      // Does the same checks as fromBundle, but SavedStateHandle needs no class loader step.
      val __args_request : ForgetAccountPasswordRequest?
      if (savedStateHandle.contains("args_request")) {
        if (Parcelable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java) ||
            Serializable::class.java.isAssignableFrom(ForgetAccountPasswordRequest::class.java)) {
          __args_request = savedStateHandle.get<ForgetAccountPasswordRequest?>("args_request")
        } else {
          throw UnsupportedOperationException(ForgetAccountPasswordRequest::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__args_request == null) {
          throw IllegalArgumentException("Argument \"args_request\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"args_request\" is missing and does not have an android:defaultValue")
      }
      return VerifyMobileFragmentArgs(__args_request)
    }
  }
}
