/*
 * Carries the one nullable Appointment argument of the authorization-success screen and converts
 * it to and from a Bundle or a SavedStateHandle under the key "appointment". The two writers and
 * the two readers must agree on that key. Each method checks Appointment's class at runtime,
 * prefers Parcelable over Serializable, and throws UnsupportedOperationException if the class is
 * neither.
 */
package com.drarevex.telemedicinepatient.ui.home.authorization

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import java.io.Serializable

/**
 * A null appointment is still written under the key, so reading it back gives null instead of the
 * missing-argument error.
 */
data class AuthorizationSuccessFragmentArgs(
  val appointment: Appointment?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both is stored as Parcelable; the cast
    // to the nullable interface lets a null value through.
    if (Parcelable::class.java.isAssignableFrom(Appointment::class.java)) {
      result.putParcelable("appointment", this.appointment as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
      result.putSerializable("appointment", this.appointment as Serializable?)
    } else {
      throw UnsupportedOperationException(Appointment::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Appointment::class.java)) {
      result.set("appointment", this.appointment as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
      result.set("appointment", this.appointment as Serializable?)
    } else {
      throw UnsupportedOperationException(Appointment::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AuthorizationSuccessFragmentArgs {
      // The class loader must be set before get so that the Bundle can unmarshal the app's
      // Appointment class.
      bundle.setClassLoader(AuthorizationSuccessFragmentArgs::class.java.classLoader)
      val __appointment : Appointment?
      if (bundle.containsKey("appointment")) {
        if (Parcelable::class.java.isAssignableFrom(Appointment::class.java) ||
            Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
          // An untyped get followed by a cast reads either storage form; a value of another type
          // under this key would throw ClassCastException.
          __appointment = bundle.get("appointment") as Appointment?
        } else {
          throw UnsupportedOperationException(Appointment::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // Only an absent key fails here; a key that holds null passes the containsKey check.
        throw IllegalArgumentException("Required argument \"appointment\" is missing and does not have an android:defaultValue")
      }
      return AuthorizationSuccessFragmentArgs(__appointment)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        AuthorizationSuccessFragmentArgs {
      val __appointment : Appointment?
      if (savedStateHandle.contains("appointment")) {
        if (Parcelable::class.java.isAssignableFrom(Appointment::class.java) ||
            Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
          // This follows the same rule as fromBundle, but a SavedStateHandle needs no class loader
          // step.
          __appointment = savedStateHandle.get<Appointment?>("appointment")
        } else {
          throw UnsupportedOperationException(Appointment::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"appointment\" is missing and does not have an android:defaultValue")
      }
      return AuthorizationSuccessFragmentArgs(__appointment)
    }
  }
}
