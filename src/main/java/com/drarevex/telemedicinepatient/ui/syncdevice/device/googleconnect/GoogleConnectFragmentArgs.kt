/*
 * Wraps the single required navigation argument deviceData and moves it between a Bundle or
 * SavedStateHandle and a typed object. Each direction checks at runtime whether HealthDeviceData
 * implements Parcelable or Serializable and uses the matching storage. It throws
 * UnsupportedOperationException when the type implements neither. The readers reject a missing key
 * or a stored null with IllegalArgumentException, so a built instance always holds non-null data.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.googleconnect

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData
import java.io.Serializable

data class GoogleConnectFragmentArgs(
  val deviceData: HealthDeviceData
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a type that implements both is written as
    // Parcelable. An enum class takes the Serializable branch, since every Java enum is
    // Serializable.
    if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
      result.putParcelable("deviceData", this.deviceData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
      result.putSerializable("deviceData", this.deviceData as Serializable)
    } else {
      throw UnsupportedOperationException(HealthDeviceData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
      // The handle keeps the object itself under the same key as the Bundle form, so
      // fromSavedStateHandle reads back what this stores.
      result.set("deviceData", this.deviceData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
      result.set("deviceData", this.deviceData as Serializable)
    } else {
      throw UnsupportedOperationException(HealthDeviceData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GoogleConnectFragmentArgs {
      // The loader is set before any read so that a Parcelable value of an app class can be
      // rebuilt from the bundle.
      bundle.setClassLoader(GoogleConnectFragmentArgs::class.java.classLoader)
      val __deviceData : HealthDeviceData?
      if (bundle.containsKey("deviceData")) {
        if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java) ||
            Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
          // If a value of some other type sits under this key, the cast throws ClassCastException
          // rather than IllegalArgumentException.
          __deviceData = bundle.get("deviceData") as HealthDeviceData?
        } else {
          throw UnsupportedOperationException(HealthDeviceData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Reached when the key exists but holds null, which the non-null property cannot take.
        if (__deviceData == null) {
          throw IllegalArgumentException("Argument \"deviceData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceData\" is missing and does not have an android:defaultValue")
      }
      return GoogleConnectFragmentArgs(__deviceData)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): GoogleConnectFragmentArgs {
      val ___deviceData : HealthDeviceData?
      if (savedStateHandle.contains("deviceData")) {
        if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java) ||
            Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
          ___deviceData = savedStateHandle.get<HealthDeviceData?>("deviceData")
        } else {
          throw UnsupportedOperationException(HealthDeviceData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (___deviceData == null) {
          throw IllegalArgumentException("Argument \"deviceData\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceData\" is missing and does not have an android:defaultValue")
      }
      // Reaching here means the value passed both the key check and the null check, so the
      // non-null constructor argument is satisfied.
      return GoogleConnectFragmentArgs(___deviceData)
    }
  }
}
