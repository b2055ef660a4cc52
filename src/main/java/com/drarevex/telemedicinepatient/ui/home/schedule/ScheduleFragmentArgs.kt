/*
 * Carries the schedule screen's single required argument, scheduleType, between a navigation
 * Bundle or SavedStateHandle and a typed data class. The two writers, toBundle and
 * toSavedStateHandle, store it under the key "scheduleType". The two readers, fromBundle and
 * fromSavedStateHandle, look up that same key, so the literal must stay identical in all four
 * places. Every path tests the ScheduleType class for Parcelable first and Serializable second,
 * and throws UnsupportedOperationException when it is neither. Both readers throw
 * IllegalArgumentException when the key is missing or holds null, because the argument has no
 * default.
 */
package com.drarevex.telemedicinepatient.ui.home.schedule

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * scheduleType is non-null, so a ScheduleFragmentArgs instance always holds a value and the null
 * checks happen only in the readers.
 */
data class ScheduleFragmentArgs(
        val scheduleType: ScheduleType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check runs on the ScheduleType class, not on the value, so every instance takes the
        // same branch. A type that is both Parcelable and Serializable is stored as Parcelable. A
        // Kotlin enum that does not implement Parcelable reaches the Serializable branch, because
        // java.lang.Enum implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java)) {
            result.putParcelable("scheduleType", this.scheduleType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
            result.putSerializable("scheduleType", this.scheduleType as Serializable)
        } else {
            throw UnsupportedOperationException(ScheduleType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java)) {
            // Same branch order and key as toBundle, so fromSavedStateHandle reads back exactly
            // what is written here.
            result.set("scheduleType", this.scheduleType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
            result.set("scheduleType", this.scheduleType as Serializable)
        } else {
            throw UnsupportedOperationException(ScheduleType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScheduleFragmentArgs {
            // Points the bundle at this app's class loader before any value is read, so that
            // unmarshalling can resolve the ScheduleType class.
            bundle.classLoader = ScheduleFragmentArgs::class.java.classLoader
            val __scheduleType : ScheduleType?
            if (bundle.containsKey("scheduleType")) {
                if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java) || Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
                    // bundle.get returns Any?, so the cast is the only type check. A value of
                    // another type stored under the key fails here with ClassCastException.
                    __scheduleType = bundle.get("scheduleType") as ScheduleType?
                } else {
                    throw UnsupportedOperationException(ScheduleType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null is rejected just like a missing key.
                if (__scheduleType == null) {
                    throw IllegalArgumentException("Argument \"scheduleType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"scheduleType\" is missing and does not have an android:defaultValue")
            }
            return ScheduleFragmentArgs(__scheduleType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ScheduleFragmentArgs {
            val __scheduleType : ScheduleType?
            if (savedStateHandle.contains("scheduleType")) {
                if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java) || Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
                    // The typed get is not checked at runtime. A wrong value type surfaces later,
                    // at the first use of scheduleType, rather than here.
                    __scheduleType = savedStateHandle.get<ScheduleType?>("scheduleType")
                } else {
                    throw UnsupportedOperationException(ScheduleType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__scheduleType == null) {
                    throw IllegalArgumentException("Argument \"scheduleType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"scheduleType\" is missing and does not have an android:defaultValue")
            }
            return ScheduleFragmentArgs(__scheduleType)
        }
    }
}
