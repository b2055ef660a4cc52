/*
 * Carries the two string arguments, account and countryCode, to a navigation destination, and
 * converts them to and from a Bundle or a SavedStateHandle under the same key names. The
 * to-methods write both keys. The from-methods read the keys back and throw
 * IllegalArgumentException for any key that is missing or null, so a round trip through either
 * container yields an equal instance. The key strings must match exactly between writer and
 * reader, because a mismatch only surfaces as a missing-argument exception when the arguments are
 * read.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class BindVerifyCodeFragmentArgs(
    val account:String,
    val countryCode:String
): NavArgs {
    /**
     * Both fields are non-null by type, so the new bundle ends up holding exactly these two string
     * entries.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("account", this.account)
        result.putString("countryCode", this.countryCode)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("account", this.account)
        result.set("countryCode", this.countryCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindVerifyCodeFragmentArgs {
            bundle.setClassLoader(BindVerifyCodeFragmentArgs::class.java.classLoader)
            val __account : String?
            if (bundle.containsKey("account")) {
                // containsKey alone is not enough, because a key stored with a null value still
                // passes it; the null check below separates a value that is present but null from
                // a key that is absent.
                __account = bundle.getString("account")
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            val __countryCode : String?
            if (bundle.containsKey("countryCode")) {
                __countryCode = bundle.getString("countryCode")
                if (__countryCode == null) {
                    throw IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue")
            }
            // Both keys were present and non-null to reach this line. For example, a bundle made
            // by toBundle from account "a" and countryCode "b" gives back an equal instance.
            return BindVerifyCodeFragmentArgs(__account, __countryCode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BindVerifyCodeFragmentArgs {
            // This uses the same presence-then-null order as fromBundle, so the same two failure
            // cases raise the same kinds of exception.
            val __account : String?
            if (savedStateHandle.contains("account")) {
                __account = savedStateHandle["account"]
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"account\" is missing and does not have an android:defaultValue")
            }
            val __countryCode : String?
            if (savedStateHandle.contains("countryCode")) {
                __countryCode = savedStateHandle["countryCode"]
                if (__countryCode == null) {
                    throw IllegalArgumentException("Argument \"countryCode\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"countryCode\" is missing and does not have an android:defaultValue")
            }
            return BindVerifyCodeFragmentArgs(__account, __countryCode)
        }
    }
}
