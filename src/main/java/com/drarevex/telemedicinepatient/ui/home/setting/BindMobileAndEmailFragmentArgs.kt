/*
 * Carries the single navigation argument of the bind screen between a Bundle or SavedStateHandle
 * and a typed object. toBundle and toSavedStateHandle write the same "type" key that fromBundle
 * and fromSavedStateHandle read, so a value round-trips unchanged: "mobile" in gives "mobile" out.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Arguments for the bind-mobile-or-email screen: "type" is "mobile" or another value for e-mail.
 * It is required and non-null, stored under the key "type".
 */
data class BindMobileAndEmailFragmentArgs(
    val type: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("type", this.type)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("type", this.type)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindMobileAndEmailFragmentArgs {
            bundle.setClassLoader(BindMobileAndEmailFragmentArgs::class.java.classLoader)
            val __type: String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            // Any string passes, including an empty one; callers decide what a value other than
            // "mobile" means.
            return BindMobileAndEmailFragmentArgs(__type)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BindMobileAndEmailFragmentArgs {
            val __type: String?
            if (savedStateHandle.contains("type")) {
                __type = savedStateHandle["type"]
                if (__type == null) {
                    throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            return BindMobileAndEmailFragmentArgs(__type)
        }
    }
}
