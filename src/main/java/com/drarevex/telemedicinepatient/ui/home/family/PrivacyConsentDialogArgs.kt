/*
 * Holds the single required navigation argument of PrivacyConsentDialog, the
 * InsertFamilyCardRequest for the member being added, and converts it to and from a Bundle or a
 * SavedStateHandle under the key familyMember. Writing uses the Parcelable form when the request
 * class implements Parcelable, otherwise the Serializable form, and throws
 * UnsupportedOperationException when it implements neither. Reading applies the same class check,
 * then rejects a missing key or a null value with IllegalArgumentException, so any constructed
 * instance holds a non-null request.
 */
package com.drarevex.telemedicinepatient.ui.home.family

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import java.io.Serializable

data class PrivacyConsentDialogArgs(
    val familyMember: InsertFamilyCardRequest
) : NavArgs {
    /**
     * The cast to Parcelable or Serializable is guarded by the runtime isAssignableFrom check, so
     * the compiler warning about it is suppressed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java)) {
            result.putParcelable("familyMember", this.familyMember as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java)) {
            result.putSerializable("familyMember", this.familyMember as Serializable)
        } else {
            throw UnsupportedOperationException(InsertFamilyCardRequest::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Mirrors toBundle, with the same Parcelable-first order and the same failure for other
        // types, but stores into a new SavedStateHandle.
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java)) {
            result.set("familyMember", this.familyMember as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java)) {
            result.set("familyMember", this.familyMember as Serializable)
        } else {
            throw UnsupportedOperationException(InsertFamilyCardRequest::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrivacyConsentDialogArgs {
            // Sets the class loader so the stored request class can be resolved when the bundle
            // reads it back.
            bundle.classLoader = PrivacyConsentDialogArgs::class.java.classLoader
            val __familyMember : InsertFamilyCardRequest?
            if (bundle.containsKey("familyMember")) {
                if (Parcelable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java) ||
                        Serializable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java)) {
                    // The cast allows null so that the explicit check below can report a null
                    // value with its own message.
                    __familyMember = bundle.get("familyMember") as InsertFamilyCardRequest?
                } else {
                    throw UnsupportedOperationException(InsertFamilyCardRequest::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__familyMember == null) {
                    throw IllegalArgumentException("Argument \"familyMember\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key is an error because the argument is required and has no default
                // value.
                throw IllegalArgumentException("Required argument \"familyMember\" is missing and does not have an android:defaultValue")
            }
            return PrivacyConsentDialogArgs(__familyMember)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PrivacyConsentDialogArgs {
            // Unlike fromBundle, this reads straight from the handle by key, so no class loader is
            // set first.
            val __familyMember : InsertFamilyCardRequest?
            if (savedStateHandle.contains("familyMember")) {
                if (Parcelable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java) ||
                        Serializable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java)) {
                    // get<Any?> returns the raw stored value, which is then cast to the request
                    // type, allowing null.
                    __familyMember = savedStateHandle.get<Any?>("familyMember") as InsertFamilyCardRequest?
                } else {
                    throw UnsupportedOperationException(InsertFamilyCardRequest::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__familyMember == null) {
                    // A key that is present but holds null is rejected the same way as in
                    // fromBundle.
                    throw IllegalArgumentException("Argument \"familyMember\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"familyMember\" is missing and does not have an android:defaultValue")
            }
            return PrivacyConsentDialogArgs(__familyMember)
        }
    }
}
