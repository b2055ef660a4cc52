/*
 * Holds the three arguments DepartmentInfoDialog needs, a CompanyInfoData plus the department id
 * and name, and converts them to and from a Bundle or a SavedStateHandle under the keys "company",
 * "departmentId" and "departmentName". The writers store company as Parcelable when its class
 * implements Parcelable, as Serializable otherwise, and throw when it is neither. The readers
 * require every key to be present and non-null and throw IllegalArgumentException naming the
 * argument that failed. Writers and readers must keep the same key strings.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class DepartmentInfoDialogArgs(
    val company: CompanyInfoData,
    val departmentId: String,
    val departmentName: String
) : NavArgs {
    /**
     * Silences the CAST_NEVER_SUCCEEDS warning on the casts below. The isAssignableFrom checks
     * decide at runtime which cast runs, so only the branch whose interface CompanyInfoData
     * implements ever casts.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class that implements both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
            result.putParcelable("company", this.company as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
            result.putSerializable("company", this.company as Serializable)
        } else {
            // Reached only when CompanyInfoData implements neither interface; no Bundle is
            // returned in that case.
            throw UnsupportedOperationException(
                CompanyInfoData::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // Both strings are non-null by type, so a Bundle built here passes the null checks in
        // fromBundle.
        result.putString("departmentId", this.departmentId)
        result.putString("departmentName", this.departmentName)
        return result
    }

    /**
     * Mirrors toBundle with the same keys and the same Parcelable-first choice, but writes into a
     * new SavedStateHandle for fromSavedStateHandle to read.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
            result.set("company", this.company as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
            result.set("company", this.company as Serializable)
        } else {
            throw UnsupportedOperationException(
                CompanyInfoData::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        result.set("departmentId", this.departmentId)
        result.set("departmentName", this.departmentName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DepartmentInfoDialogArgs {
            // The Bundle needs the app's class loader to rebuild a parcelled CompanyInfoData when
            // bundle.get unparcels it.
            bundle.setClassLoader(DepartmentInfoDialogArgs::class.java.classLoader)
            val __company : CompanyInfoData?
            if (bundle.containsKey("company")) {
                if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java) ||
                    Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    // The untyped get is cast directly, so a value of another type stored under
                    // "company" fails with ClassCastException instead of IllegalArgumentException.
                    __company = bundle.get("company") as CompanyInfoData?
                } else {
                    throw UnsupportedOperationException(
                        CompanyInfoData::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A key that is present but holds null gets a different message from a missing
                // key, so the caller can tell the two cases apart.
                if (__company == null) {
                    throw IllegalArgumentException("Argument \"company\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
            }
            val __departmentId : String?
            if (bundle.containsKey("departmentId")) {
                // getString returns null when the stored value is not a String, so a wrongly typed
                // value also ends in the null branch below.
                __departmentId = bundle.getString("departmentId")
                if (__departmentId == null) {
                    throw IllegalArgumentException("Argument \"departmentId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"departmentId\" is missing and does not have an android:defaultValue")
            }
            val __departmentName : String?
            if (bundle.containsKey("departmentName")) {
                __departmentName = bundle.getString("departmentName")
                if (__departmentName == null) {
                    throw IllegalArgumentException("Argument \"departmentName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"departmentName\" is missing and does not have an android:defaultValue")
            }
            // Reached only after all three checks pass, so smart casts hand the constructor
            // non-null values.
            return DepartmentInfoDialogArgs(__company, __departmentId, __departmentName)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DepartmentInfoDialogArgs {
            val __company : CompanyInfoData?
            if (savedStateHandle.contains("company")) {
                if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java) ||
                    Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    __company = savedStateHandle.get<CompanyInfoData?>("company")
                } else {
                    throw UnsupportedOperationException(
                        CompanyInfoData::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // As in fromBundle, a present null and a missing key throw separately. For
                // example, set("company", null) reaches this branch, while a handle with no
                // "company" entry reaches the missing-argument branch below.
                if (__company == null) {
                    throw IllegalArgumentException("Argument \"company\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"company\" is missing and does not have an android:defaultValue")
            }
            val __departmentId : String?
            if (savedStateHandle.contains("departmentId")) {
                __departmentId = savedStateHandle["departmentId"]
                if (__departmentId == null) {
                    throw IllegalArgumentException("Argument \"departmentId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"departmentId\" is missing and does not have an android:defaultValue")
            }
            val __departmentName : String?
            if (savedStateHandle.contains("departmentName")) {
                __departmentName = savedStateHandle["departmentName"]
                if (__departmentName == null) {
                    throw IllegalArgumentException("Argument \"departmentName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"departmentName\" is missing and does not have an android:defaultValue")
            }
            // The three values arrive in constructor order, company first, matching the order
            // toSavedStateHandle writes them.
            return DepartmentInfoDialogArgs(__company, __departmentId, __departmentName)
        }
    }
}
