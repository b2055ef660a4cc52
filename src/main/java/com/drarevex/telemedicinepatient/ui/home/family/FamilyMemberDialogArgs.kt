/*
 * Wraps the optional family member that is passed to the family member dialog, and moves it in and
 * out of a Bundle or a SavedStateHandle under the key "familyMember". toBundle and
 * toSavedStateHandle write it, and fromBundle and fromSavedStateHandle read it back into a new
 * instance. Every method first checks which interface GetFamilyCardResponse implements, and
 * Parcelable is tried before Serializable.
 */
package com.drarevex.telemedicinepatient.ui.home.family

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * familyMember defaults to null, so an instance built with no arguments carries no family member.
 */
data class FamilyMemberDialogArgs(
    val familyMember: GetFamilyCardResponse? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val bundle = Bundle()
        // If the type implements both interfaces, putParcelable wins. If it implements neither,
        // nothing is written, and fromBundle later sees no key and returns null.
        if (Parcelable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)) {
            bundle.putParcelable("familyMember", this.familyMember as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)) {
            bundle.putSerializable("familyMember", this.familyMember as Serializable?)
        }
        return bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val savedStateHandle = SavedStateHandle()
        // Follows the same order as toBundle: Parcelable first, then Serializable, and nothing is
        // stored if neither matches.
        if (Parcelable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)) {
            savedStateHandle.set("familyMember", this.familyMember as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)) {
            savedStateHandle.set("familyMember", this.familyMember as Serializable?)
        }
        return savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FamilyMemberDialogArgs {
            // The class loader is set before any read so that the bundle can rebuild
            // GetFamilyCardResponse from the app's own classes.
            bundle.classLoader = FamilyMemberDialogArgs::class.java.classLoader
            val familyMember: GetFamilyCardResponse?
            if (bundle.containsKey("familyMember")) {
                if (Parcelable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)
                    || Serializable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)
                ) {
                    // The cast is to a nullable type, so a key that was stored with a null value
                    // comes back as null instead of failing.
                    familyMember = bundle["familyMember"] as GetFamilyCardResponse?
                } else {
                    throw UnsupportedOperationException(GetFamilyCardResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                familyMember = null
            }
            return FamilyMemberDialogArgs(familyMember)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FamilyMemberDialogArgs {
            val familyMember: GetFamilyCardResponse?
            if (savedStateHandle.contains("familyMember")) {
                if (Parcelable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)
                    || Serializable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)
                ) {
                    familyMember = savedStateHandle["familyMember"]
                } else {
                    throw UnsupportedOperationException(GetFamilyCardResponse::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                familyMember = null
            }
            return FamilyMemberDialogArgs(familyMember)
        }
    }
}
