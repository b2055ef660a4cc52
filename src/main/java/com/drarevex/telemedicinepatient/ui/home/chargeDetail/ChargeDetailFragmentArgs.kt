/*
 * Carries the three navigation arguments of the charge detail screen and converts them to and from
 * a Bundle and a SavedStateHandle. toBundle and toSavedStateHandle write each field under a fixed
 * string key, choosing Parcelable or Serializable storage for the two object fields by checking
 * their classes at runtime. fromBundle and fromSavedStateHandle read the same keys back and
 * rebuild the data class. The key strings must match between writer and reader, and a reader needs
 * all three keys present, even when their stored value is null. Only chargeDetailData must be
 * non-null.
 */
package com.drarevex.telemedicinepatient.ui.home.chargeDetail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import java.io.Serializable

/**
 * chargeDetailData is required and non-null; setUpAppointmentData and pendingFileList may be null
 * but are still written under their keys so the readers find them.
 */
data class ChargeDetailFragmentArgs(
    val chargeDetailData: ChargeDetailArgs,
    val setUpAppointmentData: SetUpAppointmentRequest?,
    val pendingFileList: Array<GetFileListResponse>?
) : NavArgs {
    /**
     * Silences the warning Kotlin gives for casts whose static types look unrelated; the
     * isAssignableFrom checks pick at runtime which cast actually runs.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The branch depends only on the class, not on the value, so every call takes the same
        // path; Parcelable is tried before Serializable, so a class implementing both is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ChargeDetailArgs::class.java)) {
            result.putParcelable("chargeDetailData", this.chargeDetailData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChargeDetailArgs::class.java)) {
            result.putSerializable("chargeDetailData", this.chargeDetailData as Serializable)
        } else {
            // Reached only if ChargeDetailArgs implements neither interface, in which case no
            // argument set can be converted at all.
            throw UnsupportedOperationException(ChargeDetailArgs::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java)) {
            // The nullable cast lets a null setUpAppointmentData pass and be stored as null under
            // the key rather than the key being left out.
            result.putParcelable("setUpAppointmentData", this.setUpAppointmentData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java)) {
            result.putSerializable("setUpAppointmentData", this.setUpAppointmentData as
                    Serializable?)
        } else {
            throw UnsupportedOperationException(SetUpAppointmentRequest::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null array is stored as null, so the key still exists and fromBundle reads it back as
        // null instead of treating it as missing.
        result.putParcelableArray("pendingFileList", this.pendingFileList)
        return result
    }

    /**
     * Same keys and same type checks as toBundle, so fromSavedStateHandle can read what this
     * writes.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ChargeDetailArgs::class.java)) {
            result.set("chargeDetailData", this.chargeDetailData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChargeDetailArgs::class.java)) {
            result.set("chargeDetailData", this.chargeDetailData as Serializable)
        } else {
            throw UnsupportedOperationException(ChargeDetailArgs::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java)) {
            result.set("setUpAppointmentData", this.setUpAppointmentData as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java)) {
            result.set("setUpAppointmentData", this.setUpAppointmentData as Serializable?)
        } else {
            throw UnsupportedOperationException(SetUpAppointmentRequest::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The typed array is stored as is; fromSavedStateHandle reads it as Array<Parcelable> and
        // casts each element back.
        result.set("pendingFileList", this.pendingFileList)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChargeDetailFragmentArgs {
            // Sets the class loader before any read so the app's own Parcelable classes can be
            // rebuilt from the bundle.
            bundle.classLoader = ChargeDetailFragmentArgs::class.java.classLoader
            val __chargeDetailData : ChargeDetailArgs?
            if (bundle.containsKey("chargeDetailData")) {
                if (Parcelable::class.java.isAssignableFrom(ChargeDetailArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChargeDetailArgs::class.java)) {
                    // Bundle.get returns an untyped value, so the cast restores the static type; a
                    // value of another class would fail here with ClassCastException.
                    __chargeDetailData = bundle.get("chargeDetailData") as ChargeDetailArgs?
                } else {
                    throw UnsupportedOperationException(ChargeDetailArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The key being present is not enough; a stored null is rejected because the field
                // is non-null.
                if (__chargeDetailData == null) {
                    throw IllegalArgumentException("Argument \"chargeDetailData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chargeDetailData\" is missing and does not have an android:defaultValue")
            }
            val __setUpAppointmentData : SetUpAppointmentRequest?
            if (bundle.containsKey("setUpAppointmentData")) {
                if (Parcelable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java) ||
                        Serializable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java)) {
                    // Unlike chargeDetailData there is no null check, so a stored null becomes a
                    // null setUpAppointmentData.
                    __setUpAppointmentData = bundle.get("setUpAppointmentData") as SetUpAppointmentRequest?
                } else {
                    throw UnsupportedOperationException(SetUpAppointmentRequest::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Example: a bundle holding chargeDetailData with a value and setUpAppointmentData
                // with null passes the first two reads, but if pendingFileList is absent the third
                // read throws with its key name.
                throw IllegalArgumentException("Required argument \"setUpAppointmentData\" is missing and does not have an android:defaultValue")
            }
            val __pendingFileList : Array<com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse>?
            if (bundle.containsKey("pendingFileList")) {
                // getParcelableArray returns Array<Parcelable>, which cannot be cast to
                // Array<GetFileListResponse> as a whole, so each element is cast and a new typed
                // array is built; a null array stays null through the safe calls.
                __pendingFileList = bundle.getParcelableArray("pendingFileList")?.map { 
                    it as com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
                }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"pendingFileList\" is missing and does not have an android:defaultValue")
            }
            return ChargeDetailFragmentArgs(__chargeDetailData, __setUpAppointmentData,
                    __pendingFileList)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChargeDetailFragmentArgs {
            // Mirrors fromBundle but sets no class loader, and reads values through typed get
            // calls.
            val __chargeDetailData : ChargeDetailArgs?
            if (savedStateHandle.contains("chargeDetailData")) {
                if (Parcelable::class.java.isAssignableFrom(ChargeDetailArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChargeDetailArgs::class.java)) {
                    __chargeDetailData = savedStateHandle.get<ChargeDetailArgs?>("chargeDetailData")
                } else {
                    throw UnsupportedOperationException(ChargeDetailArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Same rule as in fromBundle: present but null is an error for this argument.
                if (__chargeDetailData == null) {
                    throw IllegalArgumentException("Argument \"chargeDetailData\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chargeDetailData\" is missing and does not have an android:defaultValue")
            }
            val __setUpAppointmentData : SetUpAppointmentRequest?
            if (savedStateHandle.contains("setUpAppointmentData")) {
                if (Parcelable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java) ||
                        Serializable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java)) {
                    __setUpAppointmentData =
                            savedStateHandle.get<SetUpAppointmentRequest?>("setUpAppointmentData")
                } else {
                    throw UnsupportedOperationException(SetUpAppointmentRequest::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"setUpAppointmentData\" is missing and does not have an android:defaultValue")
            }
            val __pendingFileList : Array<com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse>?
            if (savedStateHandle.contains("pendingFileList")) {
                // Read as Array<Parcelable> and copied element by element, as in fromBundle, so
                // the result has the element type the constructor expects.
                __pendingFileList =
                savedStateHandle.get<Array<Parcelable>?>("pendingFileList")?.map { 
                    it as com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
                }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"pendingFileList\" is missing and does not have an android:defaultValue")
            }
            // Reached only after all three keys are found and chargeDetailData is non-null;
            // __chargeDetailData is smart-cast to non-null here.
            return ChargeDetailFragmentArgs(__chargeDetailData, __setUpAppointmentData,
                    __pendingFileList)
        }
    }
}
