/*
 * Carries one integer tab argument for the device screen and converts it to and from a Bundle or a
 * SavedStateHandle under the key "tabValue". Both readers fall back to 0 when the key is absent,
 * which matches the constructor default.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class DeviceFragmentArgs(
    val tabValue: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("tabValue", this.tabValue)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("tabValue", this.tabValue)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceFragmentArgs {
            bundle.classLoader = DeviceFragmentArgs::class.java.classLoader
            val __tabValue : Int
            // An absent key and a stored 0 both end up as 0.
            if (bundle.containsKey("tabValue")) {
                __tabValue = bundle.getInt("tabValue")
            } else {
                __tabValue = 0
            }
            return DeviceFragmentArgs(__tabValue)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeviceFragmentArgs {
            val __tabValue : Int?
            if (savedStateHandle.contains("tabValue")) {
                __tabValue = savedStateHandle["tabValue"]
                // contains is true even for a key stored with a null value, so an explicit null
                // throws IllegalArgumentException instead of falling back to 0.
                if (__tabValue == null) {
                    throw IllegalArgumentException("Argument \"tabValue\" of type integer does not support null values")
                }
            } else {
                __tabValue = 0
            }
            return DeviceFragmentArgs(__tabValue)
        }
    }
}
