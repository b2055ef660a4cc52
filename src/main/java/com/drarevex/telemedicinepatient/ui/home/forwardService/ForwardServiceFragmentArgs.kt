/*
 * Carries the one nullable joinCode navigation argument into and out of a Bundle or a
 * SavedStateHandle, using the literal key "joinCode" in both. The key must exist in either
 * container even though its value may be null. A missing key throws IllegalArgumentException
 * instead of falling back to a default.
 */
package com.drarevex.telemedicinepatient.ui.home.forwardService

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ForwardServiceFragmentArgs(
    val joinCode: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("joinCode", this.joinCode)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("joinCode", this.joinCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForwardServiceFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.setClassLoader(ForwardServiceFragmentArgs::class.java.classLoader)
            val __joinCode : String?
            if (bundle.containsKey("joinCode")) {
                __joinCode = bundle.getString("joinCode")
            } else {
                throw IllegalArgumentException("Required argument \"joinCode\" is missing and does not have an android:defaultValue")
            }
            return ForwardServiceFragmentArgs(__joinCode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ForwardServiceFragmentArgs {
            val __joinCode : String?
            if (savedStateHandle.contains("joinCode")) {
                __joinCode = savedStateHandle["joinCode"]
            } else {
                throw IllegalArgumentException("Required argument \"joinCode\" is missing and does not have an android:defaultValue")
            }
            return ForwardServiceFragmentArgs(__joinCode)
        }
    }
}
