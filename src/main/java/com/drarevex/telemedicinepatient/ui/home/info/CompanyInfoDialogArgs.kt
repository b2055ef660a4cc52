/*
 * Moves the dialog's one required argument between a CompanyInfoData and a Bundle or
 * SavedStateHandle under the key "company". Writing stores it as Parcelable, with a Serializable
 * fallback. Reading checks that the key exists and rejects null, so callers get a non-null company
 * or an exception.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class CompanyInfoDialogArgs(
  val company: CompanyInfoData,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // CompanyInfoData implements Parcelable, so this branch is taken; the Serializable and
    // exception branches only apply if the type stops being Parcelable.
    if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
      result.putParcelable("company", this.company as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
      result.putSerializable("company", this.company as Serializable)
    } else {
      throw UnsupportedOperationException(CompanyInfoData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
      result.set("company", this.company as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
      result.set("company", this.company as Serializable)
    } else {
      throw UnsupportedOperationException(CompanyInfoData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CompanyInfoDialogArgs {
      // The class loader is set before reading so the parcelled CompanyInfoData can be rebuilt
      // through its CREATOR.
      bundle.classLoader = CompanyInfoDialogArgs::class.java.classLoader
      val __company : CompanyInfoData?
      if (bundle.containsKey("company")) {
        if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java) || Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
          // Bundle.get is untyped, so this cast throws ClassCastException if some other type was
          // stored under "company".
          __company = bundle.get("company") as CompanyInfoData?
        } else {
          throw UnsupportedOperationException(CompanyInfoData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected like a missing key, because company is
        // declared non-null.
        if (__company == null) {
          throw IllegalArgumentException("Argument \"company\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
      }
      // Past the checks above, __company is known non-null, so it is smart-cast for the
      // constructor.
      return CompanyInfoDialogArgs(__company)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CompanyInfoDialogArgs {
      val __company : CompanyInfoData?
      if (savedStateHandle.contains("company")) {
        if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java) || Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
          __company = savedStateHandle.get<CompanyInfoData?>("company")
        } else {
          throw UnsupportedOperationException(CompanyInfoData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__company == null) {
          throw IllegalArgumentException("Argument \"company\" is marked as non-null but was passed a null value")
        }
      } else {
        // Both read paths treat a missing key as an error, because the argument has no default
        // value to fall back on.
        throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
      }
      return CompanyInfoDialogArgs(__company)
    }
  }
}
