/*
 * Carries the single isForce flag for the change-password screen and turns it into, or reads it
 * back from, a Bundle or a SavedStateHandle under the same "isForce" key. Both readers fall back
 * to false when the key is absent. Only the SavedStateHandle reader rejects a stored null, by
 * throwing IllegalArgumentException.
 */
package com.drarevex.telemedicinepatient.ui.home.changePassword

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ChangePasswordFragmentArgs(
    val isForce: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isForce", this.isForce)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["isForce"] = this.isForce
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChangePasswordFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.setClassLoader(ChangePasswordFragmentArgs::class.java.classLoader)
            var `isForce`: Boolean = false
            // getBoolean is only trusted when the key exists, so a missing key keeps false.
            if (bundle.containsKey("isForce")) {
                `isForce` = bundle.getBoolean("isForce")
            }
            return ChangePasswordFragmentArgs(`isForce`)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ChangePasswordFragmentArgs {
            val `isForce`: Boolean?
            if (savedStateHandle.contains("isForce")) {
                // A key that is present but holds null comes back as null here and is refused
                // below, instead of being treated as false.
                `isForce` = savedStateHandle.get<Boolean?>("isForce")
                if (`isForce` == null) {
                    throw IllegalArgumentException("Argument \"isForce\" of type boolean does not support null values")
                }
            } else {
                `isForce` = false
            }
            return ChangePasswordFragmentArgs(`isForce`)
        }
    }
}
