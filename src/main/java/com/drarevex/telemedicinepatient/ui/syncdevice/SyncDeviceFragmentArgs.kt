/*
 * Carries the single "tab" navigation argument for SyncDeviceFragment, converting it to and from a
 * Bundle or a SavedStateHandle under the same "tab" key. Both readers fall back to "10" when the
 * key is absent and reject a key that is present but holds null.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SyncDeviceFragmentArgs(
  val tab: String = "10"
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("tab", this.tab)
    return bundle
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["tab"] = this.tab
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SyncDeviceFragmentArgs {
      // Sets the class loader before reading so the bundle's values unpack with this app's
      // classes.
      bundle.classLoader = SyncDeviceFragmentArgs::class.java.classLoader
      val __tab : String?
      if (bundle.containsKey("tab")) {
        __tab = bundle.getString("tab")
        if (__tab == null) {
          throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value.")
        }
      } else {
        __tab = "10"
      }
      return SyncDeviceFragmentArgs(__tab)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SyncDeviceFragmentArgs {
      val __tab : String?
      if (savedStateHandle.contains("tab")) {
        __tab = savedStateHandle["tab"]
        if (__tab == null) {
          throw IllegalArgumentException("Argument \"tab\" is marked as non-null but was passed a null value")
        }
      } else {
        __tab = "10"
      }
      return SyncDeviceFragmentArgs(__tab)
    }
  }
}
