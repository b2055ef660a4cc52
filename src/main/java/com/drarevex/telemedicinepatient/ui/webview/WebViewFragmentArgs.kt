/*
 * Carries the five arguments of the web-view screen and converts them to and from a Bundle and a
 * SavedStateHandle under the same five string keys. The two to-functions write every field, and
 * the two from-functions read them back, so each pair is a round trip. When reading, url must be
 * present and non-null, and the header key must be present but may hold null. The remaining three
 * keys fall back to the constructor defaults when absent.
 */
package com.drarevex.telemedicinepatient.ui.webview

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * paymentStatus and totalAmount default to the four-letter text "null", not Kotlin null, so code
 * reading them cannot tell an unset value by a null check alone.
 */
data class WebViewFragmentArgs(
  val url: String,
  val header: String?,
  val paymentStatus: String? = "null",
  val hasToken: Boolean = true,
  val totalAmount: String? = "null"
) : NavArgs {
  /**
   * Every field is written, null ones included, so a null header still leaves the "header" key
   * present and fromBundle will not throw for it.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("url", this.url)
    result.putString("header", this.header)
    result.putString("paymentStatus", this.paymentStatus)
    result.putBoolean("hasToken", this.hasToken)
    result.putString("totalAmount", this.totalAmount)
    return result
  }

  /**
   * Uses exactly the keys of toBundle, so either container can be read back by its matching
   * from-function.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("url", this.url)
    result.set("header", this.header)
    result.set("paymentStatus", this.paymentStatus)
    result.set("hasToken", this.hasToken)
    result.set("totalAmount", this.totalAmount)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // Sets the loader the Bundle uses if it has to unparcel its contents, before any key is
      // read.
      bundle.setClassLoader(WebViewFragmentArgs::class.java.classLoader)
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        // A present key holding null is rejected here, because url is declared non-null.
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      // header has no default: a missing key throws, but an explicit null value is accepted and
      // passed on.
      val __header : String?
      if (bundle.containsKey("header")) {
        __header = bundle.getString("header")
      } else {
        throw IllegalArgumentException("Required argument \"header\" is missing and does not have an android:defaultValue")
      }
      val __paymentStatus : String?
      if (bundle.containsKey("paymentStatus")) {
        __paymentStatus = bundle.getString("paymentStatus")
      } else {
        // An absent key yields the "null" text default, while a present key holding null yields
        // real null, so the two cases differ.
        __paymentStatus = "null"
      }
      val __hasToken : Boolean
      if (bundle.containsKey("hasToken")) {
        // getBoolean returns false rather than null if the stored value is not a boolean, so no
        // null check is needed here.
        __hasToken = bundle.getBoolean("hasToken")
      } else {
        __hasToken = true
      }
      val __totalAmount : String?
      if (bundle.containsKey("totalAmount")) {
        __totalAmount = bundle.getString("totalAmount")
      } else {
        __totalAmount = "null"
      }
      return WebViewFragmentArgs(__url, __header, __paymentStatus, __hasToken, __totalAmount)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): WebViewFragmentArgs {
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
      val __paymentStatus : String?
      if (savedStateHandle.contains("paymentStatus")) {
        __paymentStatus = savedStateHandle["paymentStatus"]
      } else {
        __paymentStatus = "null"
      }
      // Declared nullable because the handle's typed get can return null; that case is rejected
      // below since the field is a plain Boolean.
      val __hasToken : Boolean?
      if (savedStateHandle.contains("hasToken")) {
        __hasToken = savedStateHandle["hasToken"]
        if (__hasToken == null) {
          throw IllegalArgumentException("Argument \"hasToken\" of type boolean does not support null values")
        }
      } else {
        __hasToken = true
      }
      val __totalAmount : String?
      if (savedStateHandle.contains("totalAmount")) {
        __totalAmount = savedStateHandle["totalAmount"]
      } else {
        __totalAmount = "null"
      }
      return WebViewFragmentArgs(__url, __header, __paymentStatus, __hasToken, __totalAmount)
    }
  }
}
