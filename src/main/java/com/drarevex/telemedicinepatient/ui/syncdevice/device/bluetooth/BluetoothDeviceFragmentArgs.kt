/*
 * Carries the one required HealthDeviceData argument for the Bluetooth device screen. It writes
 * and reads that argument in a Bundle or a SavedStateHandle under the key "deviceData". Each
 * direction checks at run time whether HealthDeviceData is Parcelable or Serializable and tries
 * Parcelable first; otherwise it throws UnsupportedOperationException. The readers throw
 * IllegalArgumentException if the key is missing or holds null, so an instance they return always
 * has a non-null deviceData. Writers and readers must use the same key string.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData

import java.io.Serializable

data class BluetoothDeviceFragmentArgs(
    val deviceData: HealthDeviceData,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        when {
            // Parcelable is checked first, so a type that implements both interfaces is stored as
            // Parcelable.
            Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java) -> putParcelable("deviceData", deviceData as Parcelable)
            Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java) -> putSerializable("deviceData", deviceData as Serializable)
            else -> throw UnsupportedOperationException(HealthDeviceData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    /**
     * Uses the same key and the same type order as toBundle, so fromSavedStateHandle can read the
     * value back.
     */
    fun toSavedStateHandle() = SavedStateHandle().apply {
        when {
            Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java) -> set("deviceData", deviceData as Parcelable)
            Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java) -> set("deviceData", deviceData as Serializable)
            else -> throw UnsupportedOperationException(HealthDeviceData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BluetoothDeviceFragmentArgs {
            // Setting the app's class loader before reading lets the bundle rebuild
            // HealthDeviceData from the app's own classes.
            bundle.setClassLoader(BluetoothDeviceFragmentArgs::class.java.classLoader)
            val __deviceData: HealthDeviceData?
            if (bundle.containsKey("deviceData")) {
                if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java) || Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
                    // The nullable cast passes a null value through, but a value of another type
                    // under this key throws ClassCastException.
                    __deviceData = bundle.get("deviceData") as HealthDeviceData?
                } else {
                    throw UnsupportedOperationException(HealthDeviceData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that holds null is reported apart from a missing key, so the two error
                // messages tell the cases apart.
                if (__deviceData == null) {
                    throw IllegalArgumentException("Argument \"deviceData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceData\" is missing and does not have an android:defaultValue")
            }
            // After the null check, __deviceData is smart-cast to non-null, which the constructor
            // needs.
            return BluetoothDeviceFragmentArgs(__deviceData)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): BluetoothDeviceFragmentArgs {
            val __deviceData: HealthDeviceData?
            if (savedStateHandle.contains("deviceData")) {
                if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java) || Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
                    // The type parameter of the handle's get is inferred from the declared type of
                    // __deviceData.
                    __deviceData = savedStateHandle["deviceData"]
                } else {
                    throw UnsupportedOperationException(HealthDeviceData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__deviceData == null) {
                    throw IllegalArgumentException("Argument \"deviceData\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceData\" is missing and does not have an android:defaultValue")
            }
            // This returns the same kind of instance as fromBundle, so callers can use either
            // source.
            return BluetoothDeviceFragmentArgs(__deviceData)
        }
    }
}
