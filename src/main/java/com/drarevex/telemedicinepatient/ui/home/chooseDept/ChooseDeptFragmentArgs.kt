/*
 * Carries the one required company argument for the choose-department screen and converts it to
 * and from a Bundle or a SavedStateHandle under the key "company". toBundle and toSavedStateHandle
 * write the value. fromBundle and fromSavedStateHandle read it back and reject a missing or null
 * entry, so a round trip through either container rebuilds an equal instance. Every path checks at
 * run time whether CompanyInfoData is Parcelable or Serializable, and throws
 * UnsupportedOperationException if it is neither.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseDept

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import java.io.Serializable

data class ChooseDeptFragmentArgs(
    val company: CompanyInfoData
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a CompanyInfoData that implements both interfaces is
        // stored with putParcelable.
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

    /**
     * Writes the same "company" key as toBundle, so fromSavedStateHandle can rebuild the args from
     * the handle this returns.
     */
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
        fun fromBundle(bundle: Bundle): ChooseDeptFragmentArgs {
            // Setting the class loader before reading lets the bundle unmarshal the app's own
            // CompanyInfoData class when get is called below.
            bundle.classLoader = ChooseDeptFragmentArgs::class.java.classLoader
            val __company : CompanyInfoData?
            if (bundle.containsKey("company")) {
                if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java) ||
                        Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    // bundle.get returns Any?, and a cast to the nullable type lets a stored null
                    // through to the explicit check below; a value of another type throws
                    // ClassCastException here instead.
                    __company = bundle.get("company") as CompanyInfoData?
                } else {
                    throw UnsupportedOperationException(CompanyInfoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is reported separately from a missing key,
                // so the error tells the caller which case happened.
                if (__company == null) {
                    throw IllegalArgumentException("Argument \"company\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
            }
            return ChooseDeptFragmentArgs(__company)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChooseDeptFragmentArgs {
            val __company : CompanyInfoData?
            if (savedStateHandle.contains("company")) {
                if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java) ||
                        Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    __company = savedStateHandle.get<CompanyInfoData>("company")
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
            return ChooseDeptFragmentArgs(__company)
        }
    }
}
