/*
 * Holds the two navigation arguments of the cancellation screen, a required refund outcome and a
 * nullable appointment id. It converts them to and from a Bundle or a SavedStateHandle under the
 * keys "refund" and "appointmentId". The writers store refund as Parcelable when RefundState
 * implements it, otherwise as Serializable, and throw UnsupportedOperationException when it
 * implements neither; the readers repeat that check. Both readers require both keys to be present.
 * A missing key or a null refund throws IllegalArgumentException, while a null appointmentId is
 * accepted.
 */
package com.drarevex.telemedicinepatient.ui.home.fullMessage

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.RefundState
import java.io.Serializable

data class AppointmentCancelFragmentArgs(
  val refund: RefundState,
  val appointmentId: String?
) : NavArgs {
  /**
   * The casts below are reached only after isAssignableFrom confirms the interface at runtime, so
   * the compiler warning is suppressed.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check is made on the declared class RefundState, not on the instance, so every instance
    // takes the same branch.
    if (Parcelable::class.java.isAssignableFrom(RefundState::class.java)) {
      result.putParcelable("refund", this.refund as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RefundState::class.java)) {
      result.putSerializable("refund", this.refund as Serializable)
    } else {
      throw UnsupportedOperationException(RefundState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A null appointmentId still adds the key, so fromBundle's containsKey check passes and
    // returns null.
    result.putString("appointmentId", this.appointmentId)
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(RefundState::class.java)) {
      result.set("refund", this.refund as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(RefundState::class.java)) {
      result.set("refund", this.refund as Serializable)
    } else {
      throw UnsupportedOperationException(RefundState::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // As in toBundle, a null appointmentId is stored under its key, so fromSavedStateHandle
    // accepts it.
    result.set("appointmentId", this.appointmentId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AppointmentCancelFragmentArgs {
      // Points unparcelling at the app's class loader, so the stored RefundState can be rebuilt
      // from the bundle.
      bundle.setClassLoader(AppointmentCancelFragmentArgs::class.java.classLoader)
      val __refund : RefundState?
      if (bundle.containsKey("refund")) {
        if (Parcelable::class.java.isAssignableFrom(RefundState::class.java) ||
            Serializable::class.java.isAssignableFrom(RefundState::class.java)) {
          // bundle.get returns the stored object whichever of the two put methods wrote it, so one
          // cast serves both cases.
          __refund = bundle.get("refund") as RefundState?
        } else {
          throw UnsupportedOperationException(RefundState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, because the constructor's refund
        // parameter is non-null.
        if (__refund == null) {
          throw IllegalArgumentException("Argument \"refund\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"refund\" is missing and does not have an android:defaultValue")
      }
      val __appointmentId : String?
      if (bundle.containsKey("appointmentId")) {
        // A present key with a null value is allowed, because appointmentId is nullable.
        __appointmentId = bundle.getString("appointmentId")
      } else {
        throw IllegalArgumentException("Required argument \"appointmentId\" is missing and does not have an android:defaultValue")
      }
      return AppointmentCancelFragmentArgs(__refund, __appointmentId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AppointmentCancelFragmentArgs {
      val __refund : RefundState?
      if (savedStateHandle.contains("refund")) {
        if (Parcelable::class.java.isAssignableFrom(RefundState::class.java) ||
            Serializable::class.java.isAssignableFrom(RefundState::class.java)) {
          __refund = savedStateHandle.get<RefundState?>("refund")
        } else {
          throw UnsupportedOperationException(RefundState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same rule as in fromBundle: a present key with a null value fails, because refund cannot
        // be null.
        if (__refund == null) {
          throw IllegalArgumentException("Argument \"refund\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"refund\" is missing and does not have an android:defaultValue")
      }
      val __appointmentId : String?
      if (savedStateHandle.contains("appointmentId")) {
        // The type is inferred from the declared String? variable, so a stored null is returned as
        // null.
        __appointmentId = savedStateHandle["appointmentId"]
      } else {
        throw IllegalArgumentException("Required argument \"appointmentId\" is missing and does not have an android:defaultValue")
      }
      return AppointmentCancelFragmentArgs(__refund, __appointmentId)
    }
  }
}
