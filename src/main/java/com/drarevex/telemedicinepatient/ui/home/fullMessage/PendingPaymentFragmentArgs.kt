/*
 * Carries the pending-payment screen's two navigation arguments, an Appointment and an optional
 * end id, and converts them to and from a Bundle or a SavedStateHandle. The two writers and the
 * two companion readers share the keys "appointment" and "appointmentEndId", so those strings must
 * match in all four methods. Appointment is stored as Parcelable or Serializable, whichever its
 * class implements. A class that is neither makes every method throw
 * UnsupportedOperationException.
 */
package com.drarevex.telemedicinepatient.ui.home.fullMessage

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import java.io.Serializable

/**
 * Equality and hashing cover both properties; appointmentEndId may be null, but its key must still
 * be present when reading back.
 */
data class PendingPaymentFragmentArgs(
    val appointment: Appointment,
    val appointmentEndId: String?
) : NavArgs {
    /**
     * The suppressions silence the compiler's cast warnings; at runtime only the branch for an
     * interface Appointment actually implements performs its cast.
     */
    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the Appointment class, not the instance, and Parcelable wins when
        // the class implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(Appointment::class.java)) {
            result.putParcelable("appointment", this.appointment as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
            result.putSerializable("appointment", this.appointment as Serializable)
        } else {
            throw UnsupportedOperationException(Appointment::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key is written even for a null value, e.g. appointmentEndId = null still makes
        // containsKey true, which fromBundle requires.
        result.putString("appointmentEndId", this.appointmentEndId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Appointment::class.java)) {
            result.set("appointment", this.appointment as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
            result.set("appointment", this.appointment as Serializable)
        } else {
            throw UnsupportedOperationException(Appointment::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // As in toBundle, a null id is still stored under its key so fromSavedStateHandle finds
        // the key present.
        result.set("appointmentEndId", this.appointmentEndId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PendingPaymentFragmentArgs {
            // The class loader is set so that the parcelled Appointment can be resolved when get
            // reads it below.
            bundle.classLoader = PendingPaymentFragmentArgs::class.java.classLoader
            val __appointment : Appointment?
            if (bundle.containsKey("appointment")) {
                if (Parcelable::class.java.isAssignableFrom(Appointment::class.java) ||
                        Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
                    __appointment = bundle.get("appointment") as Appointment?
                } else {
                    throw UnsupportedOperationException(Appointment::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key mapped to null is rejected here, apart from the missing-key case in the
                // else branch.
                if (__appointment == null) {
                    throw IllegalArgumentException("Argument \"appointment\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appointment\" is missing and does not have an android:defaultValue")
            }
            // Only presence is enforced; a stored null becomes a null appointmentEndId.
            if (!bundle.containsKey("appointmentEndId")) {
                throw IllegalArgumentException("Required argument \"appointmentEndId\" is missing and does not have an android:defaultValue")
            }
            val __appointmentEndId : String? = bundle.getString("appointmentEndId")
            return PendingPaymentFragmentArgs(__appointment, __appointmentEndId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PendingPaymentFragmentArgs {
            // There is no class loader step here; the null and missing-key errors mirror
            // fromBundle.
            val __appointment : Appointment?
            if (savedStateHandle.contains("appointment")) {
                if (Parcelable::class.java.isAssignableFrom(Appointment::class.java) ||
                        Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
                    __appointment = savedStateHandle.get<Appointment?>("appointment")
                } else {
                    throw UnsupportedOperationException(Appointment::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__appointment == null) {
                    throw IllegalArgumentException("Argument \"appointment\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"appointment\" is missing and does not have an android:defaultValue")
            }
            if (!savedStateHandle.contains("appointmentEndId")) {
                throw IllegalArgumentException("Required argument \"appointmentEndId\" is missing and does not have an android:defaultValue")
            }
            val __appointmentEndId : String? = savedStateHandle.get<String?>("appointmentEndId")
            return PendingPaymentFragmentArgs(__appointment, __appointmentEndId)
        }
    }
}
