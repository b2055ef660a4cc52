/*
 * Holds the two string IDs this screen needs and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "appointmentId" and "companyId". Both readers require each key
 * to be present with a non-null value and otherwise throw IllegalArgumentException. A caller must
 * therefore write both keys, through toBundle, toSavedStateHandle or the same key names.
 */
package com.drarevex.telemedicinepatient.ui.home.prescription

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PrescriptionFragmentArgs(
    val appointmentId: String,
    val companyId: String
) : NavArgs {
    /**
     * These keys must match the ones fromBundle reads, or the round trip fails with a
     * missing-argument error.
     */
    fun toBundle() = Bundle().apply {
        putString("appointmentId", appointmentId)
        putString("companyId", companyId)
    }

    fun toSavedStateHandle() = SavedStateHandle().apply {
        set("appointmentId", appointmentId)
        set("companyId", companyId)
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): PrescriptionFragmentArgs {
            // Sets the class loader before any read so that values are unparcelled with this app's
            // classes.
            bundle.classLoader = PrescriptionFragmentArgs::class.java.classLoader
            return PrescriptionFragmentArgs(
                appointmentId = if (bundle.containsKey("appointmentId")) {
                    bundle.getString("appointmentId") ?: throw IllegalArgumentException("Argument \"appointmentId\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"appointmentId\" is missing and does not have an android:defaultValue")
                },
                companyId = if (bundle.containsKey("companyId")) {
                    bundle.getString("companyId") ?: throw IllegalArgumentException("Argument \"companyId\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"companyId\" is missing and does not have an android:defaultValue")
                }
            )
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PrescriptionFragmentArgs {
            return PrescriptionFragmentArgs(
                appointmentId = if (savedStateHandle.contains("appointmentId")) {
                    savedStateHandle.get<String>("appointmentId") ?: throw IllegalArgumentException("Argument \"appointmentId\" is marked as non-null but was passed a null value")
                } else {
                    throw IllegalArgumentException("Required argument \"appointmentId\" is missing and does not have an android:defaultValue")
                },
                companyId = if (savedStateHandle.contains("companyId")) {
                    savedStateHandle.get<String>("companyId") ?: throw IllegalArgumentException("Argument \"companyId\" is marked as non-null but was passed a null value")
                } else {
                    throw IllegalArgumentException("Required argument \"companyId\" is missing and does not have an android:defaultValue")
                }
            )
        }
    }
}
