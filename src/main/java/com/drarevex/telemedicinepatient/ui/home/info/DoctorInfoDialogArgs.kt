/*
 * Typed navigation argument for the doctor info dialog, moving one required DoctorInfoData under
 * the key "doctor" to and from a Bundle or SavedStateHandle. The to* methods store the value, and
 * the from* companions read it back, throwing when the key is absent or its value is null. Each
 * method checks the class, not the value. Because DoctorInfoData implements Parcelable, the
 * Parcelable branch is the one taken.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class DoctorInfoDialogArgs(
    val doctor: DoctorInfoData
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // True for DoctorInfoData, so the value is stored with putParcelable.
        if (Parcelable::class.java.isAssignableFrom(DoctorInfoData::class.java)) {
            result.putParcelable("doctor", this.doctor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DoctorInfoData::class.java)) {
            result.putSerializable("doctor", this.doctor as Serializable)
        } else {
            throw UnsupportedOperationException(DoctorInfoData::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Follows the same key and type rule as toBundle, so either form can be read back by its
     * matching from* method.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DoctorInfoData::class.java)) {
            result.set("doctor", this.doctor as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DoctorInfoData::class.java)) {
            result.set("doctor", this.doctor as Serializable)
        } else {
            throw UnsupportedOperationException(DoctorInfoData::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DoctorInfoDialogArgs {
            // Sets the class loader so unparcelling can find DoctorInfoData's CREATOR.
            bundle.classLoader = DoctorInfoDialogArgs::class.java.classLoader
            val __doctor : DoctorInfoData?
            if (bundle.containsKey("doctor")) {
                if (Parcelable::class.java.isAssignableFrom(DoctorInfoData::class.java) ||
                        Serializable::class.java.isAssignableFrom(DoctorInfoData::class.java)) {
                    // A value of another type stored under "doctor" makes this cast throw
                    // ClassCastException.
                    __doctor = bundle.get("doctor") as DoctorInfoData?
                } else {
                    throw UnsupportedOperationException(DoctorInfoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected just like a missing key.
                if (__doctor == null) {
                    throw IllegalArgumentException("Argument \"doctor\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Absence fails because the argument has no default.
                throw IllegalArgumentException("Required argument \"doctor\" is missing and does not have an android:defaultValue")
            }
            return DoctorInfoDialogArgs(__doctor)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DoctorInfoDialogArgs {
            val __doctor : DoctorInfoData?
            if (savedStateHandle.contains("doctor")) {
                if (Parcelable::class.java.isAssignableFrom(DoctorInfoData::class.java) ||
                        Serializable::class.java.isAssignableFrom(DoctorInfoData::class.java)) {
                    // Reads through the generic indexed getter. The type comes from the declared
                    // DoctorInfoData? variable.
                    __doctor = savedStateHandle["doctor"]
                } else {
                    throw UnsupportedOperationException(DoctorInfoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Applies the same null rejection as fromBundle.
                if (__doctor == null) {
                    throw IllegalArgumentException("Argument \"doctor\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"doctor\" is missing and does not have an android:defaultValue")
            }
            return DoctorInfoDialogArgs(__doctor)
        }
    }
}
