/*
 * Carries the one required HealthDeviceData argument for the IoT device screen between a Bundle or
 * SavedStateHandle and a typed object. toBundle and toSavedStateHandle write it under the key
 * "deviceData", and fromBundle and fromSavedStateHandle read that same key back, so all four must
 * keep the key in step. Each method picks Parcelable or Serializable handling from the declared
 * HealthDeviceData class. Both readers reject a missing key and a stored null.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.iot

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData
import java.io.Serializable

data class IoTDeviceFragmentArgs(
    val deviceData: HealthDeviceData
) : NavArgs {
    /**
     * Parcelable is tested before Serializable, so a class that implements both is always stored
     * with putParcelable. The check looks at the declared class rather than the instance, so the
     * same branch is taken on every call.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
            result.putParcelable("deviceData", deviceData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
            result.putSerializable("deviceData", deviceData as Serializable)
        } else {
            throw UnsupportedOperationException(
                    HealthDeviceData::class.java.name +
                            " must implement Parcelable or Serializable or must be an" +
                            " Enum."
            )
        }
        return result
    }

    /**
     * Follows toBundle's type order and key, so fromSavedStateHandle can read the result back
     * unchanged.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
            result.set("deviceData", deviceData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
            result.set("deviceData", deviceData as Serializable)
        } else {
            throw UnsupportedOperationException(
                    HealthDeviceData::class.java.name +
                            " must implement Parcelable or Serializable or must be an" +
                            " Enum."
            )
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IoTDeviceFragmentArgs {
            // The class loader is set before reading so that the app's own HealthDeviceData class
            // can be found when the value is unmarshalled.
            bundle.classLoader = IoTDeviceFragmentArgs::class.java.classLoader
            val __deviceData : HealthDeviceData?
            if (bundle.containsKey("deviceData")) {
                // The key's presence is checked first, then its value. A missing key and a key
                // holding null both end in IllegalArgumentException, each with its own message.
                if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java) ||
                        Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java))
                        {
                    // Casting to the nullable type lets a stored null reach the explicit null
                    // check below instead of failing at the cast.
                    __deviceData = bundle.get("deviceData") as HealthDeviceData?
                } else {
                    throw UnsupportedOperationException(HealthDeviceData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__deviceData == null) {
                    throw IllegalArgumentException("Argument \"deviceData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceData\" is missing and does not have an android:defaultValue")
            }
            return IoTDeviceFragmentArgs(__deviceData)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): IoTDeviceFragmentArgs {
            // Applies fromBundle's rules to a SavedStateHandle: a missing key or a stored null
            // throws IllegalArgumentException.
            val __deviceData : HealthDeviceData?
            if (savedStateHandle.contains("deviceData")) {
                if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java) ||
                        Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java))
                        {
                    __deviceData = savedStateHandle.get<HealthDeviceData?>("deviceData")
                } else {
                    throw UnsupportedOperationException(HealthDeviceData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__deviceData == null) {
                    throw IllegalArgumentException("Argument \"deviceData\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceData\" is missing and does not have an android:defaultValue")
            }
            return IoTDeviceFragmentArgs(__deviceData)
        }
    }
}
