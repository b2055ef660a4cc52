/*
 * Holds this screen's navigation arguments, a required `company` and an optional `tagIds` that
 * defaults to null, and converts them to and from a Bundle or a SavedStateHandle under the keys
 * "company" and "tagIds". Writing stores `company` as Parcelable or Serializable, chosen by
 * checking the class of `CompanyInfoData` at runtime. Reading throws IllegalArgumentException when
 * `company` is absent or null. An absent `tagIds` and a null `tagIds` both come back as null.
 */
package com.drarevex.telemedicinepatient.ui.home.consultPlan

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import java.io.Serializable

data class ConsultPlanFragmentArgs(
  val company: CompanyInfoData,
  val tagIds: Array<String>? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The check inspects the class, not the instance, and Parcelable is tested first, so a class
    // implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
      result.putParcelable("company", this.company as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
      result.putSerializable("company", this.company as Serializable)
    } else {
      // This is reached only if `CompanyInfoData` implements neither interface, so the whole
      // conversion fails instead of silently dropping `company`.
      throw UnsupportedOperationException(CompanyInfoData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A null `tagIds` still writes the key with a null value; fromBundle then finds the key,
    // `getStringArray` yields null, and the round trip keeps null.
    result.putStringArray("tagIds", this.tagIds)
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
    result.set("tagIds", this.tagIds)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConsultPlanFragmentArgs {
      // This sets the bundle's class loader to the one that loaded these classes, so app classes
      // such as `CompanyInfoData` can be loaded while the bundle is read.
      bundle.classLoader = ConsultPlanFragmentArgs::class.java.classLoader
      val __company : CompanyInfoData?
      if (bundle.containsKey("company")) {
        if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java) ||
            Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
          __company = bundle.get("company") as CompanyInfoData?
        } else {
          throw UnsupportedOperationException(CompanyInfoData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected the same way as a missing key, only
        // with a different message.
        if (__company == null) {
          throw IllegalArgumentException("Argument \"company\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
      }
      val __tagIds : Array<String>?
      if (bundle.containsKey("tagIds")) {
        __tagIds = bundle.getStringArray("tagIds")
      } else {
        __tagIds = null
      }
      return ConsultPlanFragmentArgs(__company, __tagIds)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConsultPlanFragmentArgs {
      val __company : CompanyInfoData?
      if (savedStateHandle.contains("company")) {
        if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java) ||
            Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
          __company = savedStateHandle.get<CompanyInfoData?>("company")
        } else {
          throw UnsupportedOperationException(CompanyInfoData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__company == null) {
          throw IllegalArgumentException("Argument \"company\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
      }
      val __tagIds : Array<String>?
      if (savedStateHandle.contains("tagIds")) {
        // A stored null and an absent key both give null, matching fromBundle.
        __tagIds = savedStateHandle.get<Array<String>?>("tagIds")
      } else {
        __tagIds = null
      }
      return ConsultPlanFragmentArgs(__company, __tagIds)
    }
  }
}
