/*
 * Carries the single required outpatientType argument for the company search screen, converting
 * between a typed data class and a Bundle or SavedStateHandle. toBundle and toSavedStateHandle
 * write the value under the key "outpatientType", and fromBundle and fromSavedStateHandle read
 * that same key back, so the key string must stay identical in all four. Each path tests
 * OutpatientType's class at runtime, trying Parcelable first and then Serializable, and throws
 * UnsupportedOperationException when neither fits. Both readers also throw
 * IllegalArgumentException when the key is absent or holds null.
 */
package com.drarevex.telemedicinepatient.ui.home.searchCompany

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class SearchCompanyFragmentArgs(
  val outpatientType: OutpatientType
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The Parcelable test runs before the Serializable one, so a type that implements both is
    // stored as Parcelable. An enum reaches the Serializable branch because every Java enum
    // implements Serializable.
    if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java)) {
      result.putParcelable("outpatientType", this.outpatientType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
      result.putSerializable("outpatientType", this.outpatientType as Serializable)
    } else {
      throw UnsupportedOperationException(OutpatientType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java)) {
      result.set("outpatientType", this.outpatientType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
      result.set("outpatientType", this.outpatientType as Serializable)
    } else {
      throw UnsupportedOperationException(OutpatientType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchCompanyFragmentArgs {
      // The class loader is set before reading so the Bundle can rebuild a Parcelable
      // OutpatientType from this app's classes rather than from the framework's default loader.
      bundle.classLoader = SearchCompanyFragmentArgs::class.java.classLoader
      val __outpatientType : OutpatientType?
      if (bundle.containsKey("outpatientType")) {
        if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java) ||
            Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
          // A stored value of some other type fails this cast with ClassCastException, not with
          // the IllegalArgumentException below.
          __outpatientType = bundle.get("outpatientType") as OutpatientType?
          if (__outpatientType == null) {
            throw IllegalArgumentException("Argument \"outpatientType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(OutpatientType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"outpatientType\" is missing and does not have an android:defaultValue")
      }
      return SearchCompanyFragmentArgs(__outpatientType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SearchCompanyFragmentArgs {
      // Unlike fromBundle, this reader sets no class loader before reading the value.
      val __outpatientType : OutpatientType?
      if (savedStateHandle.contains("outpatientType")) {
        if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java) ||
            Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
          __outpatientType = savedStateHandle.get<OutpatientType?>("outpatientType")
          if (__outpatientType == null) {
            throw IllegalArgumentException("Argument \"outpatientType\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(OutpatientType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"outpatientType\" is missing and does not have an android:defaultValue")
      }
      return SearchCompanyFragmentArgs(__outpatientType)
    }
  }
}
