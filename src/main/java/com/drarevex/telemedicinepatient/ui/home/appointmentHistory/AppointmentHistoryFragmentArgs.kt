/*
 * Holds the single required checkType argument for AppointmentHistoryFragment and converts it to
 * and from a Bundle or a SavedStateHandle under the key "checkType". Each direction stores the
 * value as Parcelable if OutpatientType implements it, otherwise as Serializable, and throws
 * UnsupportedOperationException if it implements neither. The read paths throw
 * IllegalArgumentException when the key is absent or holds null, so a constructed instance always
 * carries a non-null checkType.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentHistory

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import java.io.Serializable

data class AppointmentHistoryFragmentArgs(
  val checkType: OutpatientType
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is preferred over Serializable; an enum type, which is always Serializable, takes
    // the second branch unless it also implements Parcelable.
    if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java)) {
      result.putParcelable("checkType", this.checkType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
      result.putSerializable("checkType", this.checkType as Serializable)
    } else {
      throw UnsupportedOperationException(OutpatientType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java)) {
      result.set("checkType", this.checkType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
      result.set("checkType", this.checkType as Serializable)
    } else {
      throw UnsupportedOperationException(OutpatientType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AppointmentHistoryFragmentArgs {
      // Sets the class loader before reading so the Bundle can resolve OutpatientType when it
      // unparcels the stored value.
      bundle.classLoader = AppointmentHistoryFragmentArgs::class.java.classLoader
      val __checkType : OutpatientType?
      if (bundle.containsKey("checkType")) {
        if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java) ||
            Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
          // Bundle.get is untyped, so a stored value of another class fails this cast with a
          // ClassCastException instead of the null check below.
          __checkType = bundle.get("checkType") as OutpatientType?
          if (__checkType == null) {
            throw IllegalArgumentException("Argument \"checkType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(OutpatientType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // There is no fallback value, so navigating here without checkType fails at the first
        // access to args rather than defaulting.
        throw IllegalArgumentException("Required argument \"checkType\" is missing and does not have an android:defaultValue")
      }
      return AppointmentHistoryFragmentArgs(__checkType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AppointmentHistoryFragmentArgs
        {
      val __checkType : OutpatientType?
      if (savedStateHandle.contains("checkType")) {
        if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java) ||
            Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
          // No class loader is set here because SavedStateHandle keeps values as objects rather
          // than as parcelled data.
          __checkType = savedStateHandle.get<OutpatientType?>("checkType")
          if (__checkType == null) {
            throw IllegalArgumentException("Argument \"checkType\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(OutpatientType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"checkType\" is missing and does not have an android:defaultValue")
      }
      return AppointmentHistoryFragmentArgs(__checkType)
    }
  }
}
