/*
 * Carries the dialog's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle. It uses the keys url, header and closeByPhrHost, the same strings
 * WebViewDialog reads. The two companion factories apply the same rules when reading: url must be
 * present and non-null, header must be present but may be null, and closeByPhrHost falls back to
 * false when absent.
 */
package com.drarevex.telemedicinepatient.ui.webview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class WebViewDialogArgs(
    val url: String,
    val header: String?,
    val closeByPhrHost: Boolean = false
) : NavArgs {
    /**
     * Writes all three keys, including a null header, so fromBundle finds header present and does
     * not throw. paymentStatus is never written.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("header", this.header)
        result.putBoolean("closeByPhrHost", this.closeByPhrHost)
        return result
    }

    /**
     * Produces the same three entries as toBundle, so fromSavedStateHandle accepts the result.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("url", this.url)
        result.set("header", this.header)
        result.set("closeByPhrHost", this.closeByPhrHost)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewDialogArgs {
            // Lets the bundle unparcel its contents with this class's loader before any key is
            // read.
            bundle.setClassLoader(WebViewDialogArgs::class.java.classLoader)
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __header : String?
            if (bundle.containsKey("header")) {
                __header = bundle.getString("header")
            } else {
                throw IllegalArgumentException("Required argument \"header\" is missing and does not have an android:defaultValue")
            }
            val __closeByPhrHost : Boolean
            // An absent flag defaults to false, matching the constructor default.
            if (bundle.containsKey("closeByPhrHost")) {
                __closeByPhrHost = bundle.getBoolean("closeByPhrHost")
            } else {
                __closeByPhrHost = false
            }
            return WebViewDialogArgs(__url, __header, __closeByPhrHost)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewDialogArgs {
            val __url : String?
            if (savedStateHandle.contains("url")) {
                __url = savedStateHandle["url"]
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __header : String?
            if (savedStateHandle.contains("header")) {
                __header = savedStateHandle["header"]
            } else {
                throw IllegalArgumentException("Required argument \"header\" is missing and does not have an android:defaultValue")
            }
            val __closeByPhrHost : Boolean?
            if (savedStateHandle.contains("closeByPhrHost")) {
                __closeByPhrHost = savedStateHandle["closeByPhrHost"]
                // The flag is read as a nullable Boolean. For example, a handle holding
                // closeByPhrHost = null throws here, whereas a handle without the key yields
                // false.
                if (__closeByPhrHost == null) {
                    throw IllegalArgumentException("Argument \"closeByPhrHost\" of type boolean does not support null values")
                }
            } else {
                __closeByPhrHost = false
            }
            return WebViewDialogArgs(__url, __header, __closeByPhrHost)
        }
    }
}
