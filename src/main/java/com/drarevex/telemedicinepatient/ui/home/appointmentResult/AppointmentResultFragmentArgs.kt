/*
 * Holds the arguments for the appointment result screen: a required Appointment and a
 * showShareHealthDiary flag that defaults to false. toBundle and toSavedStateHandle write both
 * values under the keys "appointment" and "showShareHealthDiary". fromBundle and
 * fromSavedStateHandle read them back under the same keys, so the four methods must keep those
 * strings in step. The appointment is stored as Parcelable if Appointment implements it, else as
 * Serializable, else an UnsupportedOperationException is thrown. Both readers throw
 * IllegalArgumentException when the appointment key is missing or holds null.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class AppointmentResultFragmentArgs(
    val appointment: Appointment,
    val showShareHealthDiary: Boolean = false,
) : NavArgs {
    /**
     * Each cast below runs only after isAssignableFrom has confirmed that Appointment implements
     * the target interface, so it cannot fail at runtime.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so if Appointment implements both interfaces it is stored
        // through putParcelable.
        if (Parcelable::class.java.isAssignableFrom(Appointment::class.java)) {
            result.putParcelable("appointment", this.appointment as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
            result.putSerializable("appointment", this.appointment as Serializable)
        } else {
            throw UnsupportedOperationException(Appointment::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The flag is written even when false, so fromBundle finds the key and does not fall back
        // to its default.
        result.putBoolean("showShareHealthDiary", this.showShareHealthDiary)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Appointment::class.java)) {
            // The same Parcelable-before-Serializable order as toBundle keeps both containers
            // holding the appointment in the same form.
            result.set("appointment", this.appointment as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
            result.set("appointment", this.appointment as Serializable)
        } else {
            throw UnsupportedOperationException(Appointment::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("showShareHealthDiary", this.showShareHealthDiary)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentResultFragmentArgs {
            // Bundle unparcels custom Parcelable classes with this class loader; without it,
            // reading Appointment can fail with ClassNotFoundException.
            bundle.classLoader = AppointmentResultFragmentArgs::class.java.classLoader
            val __appointment : Appointment?
            if (bundle.containsKey("appointment")) {
                if (Parcelable::class.java.isAssignableFrom(Appointment::class.java) ||
                        Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
                    // bundle.get returns whatever object is stored, so a value of another type
                    // under "appointment" fails here with ClassCastException.
                    __appointment = bundle.get("appointment") as Appointment?
                } else {
                    throw UnsupportedOperationException(Appointment::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected here, separately from the
                // missing-key case below.
                if (__appointment == null) {
                    throw IllegalArgumentException("Argument \"appointment\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appointment\" is missing and does not have an android:defaultValue")
            }
            val __showShareHealthDiary : Boolean
            // A missing flag falls back to false, matching the constructor default, so a bundle
            // holding only "appointment" still yields valid args.
            __showShareHealthDiary = if (bundle.containsKey("showShareHealthDiary")) {
                bundle.getBoolean("showShareHealthDiary")
            } else {
                false
            }
            return AppointmentResultFragmentArgs(__appointment, __showShareHealthDiary)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AppointmentResultFragmentArgs {
            val __appointment : Appointment?
            if (savedStateHandle.contains("appointment")) {
                if (Parcelable::class.java.isAssignableFrom(Appointment::class.java) ||
                        Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
                    __appointment = savedStateHandle.get<Appointment?>("appointment")
                } else {
                    throw UnsupportedOperationException(Appointment::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__appointment == null) {
                    throw IllegalArgumentException("Argument \"appointment\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appointment\" is missing and does not have an android:defaultValue")
            }
            // The value is read as a nullable Boolean because SavedStateHandle can hold null under
            // a present key. For example, a handle with showShareHealthDiary set to null throws
            // below, while a handle without the key yields false.
            val __showShareHealthDiary : Boolean?
            __showShareHealthDiary = if (savedStateHandle.contains("showShareHealthDiary")) {
                savedStateHandle["showShareHealthDiary"]
            } else {
                false
            }
            if (__showShareHealthDiary == null) {
                throw IllegalArgumentException("Argument \"showShareHealthDiary\" of type boolean does not support null values")
            }
            return AppointmentResultFragmentArgs(__appointment, __showShareHealthDiary)
        }
    }
}
