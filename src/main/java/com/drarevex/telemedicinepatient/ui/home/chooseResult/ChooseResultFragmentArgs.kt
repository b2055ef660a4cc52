/*
 * Holds the single required navigation argument chooseType for ChooseResultFragment and converts
 * it to and from a Bundle or a SavedStateHandle under the key "chooseType". Writing decides
 * between Parcelable and Serializable by checking the declared ChooseResultType class at runtime,
 * not the instance. Reading enforces that the key is present and its value is non-null, and throws
 * IllegalArgumentException otherwise. The fragment obtains it through navArgs(), which reads the
 * fragment's arguments bundle.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseResult

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class ChooseResultFragmentArgs(
    val chooseType: ChooseResultType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable. The outcome is the same for every call because only the class is tested.
        if (Parcelable::class.java.isAssignableFrom(ChooseResultType::class.java)) {
            result.putParcelable("chooseType", this.chooseType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChooseResultType::class.java)) {
            result.putSerializable("chooseType", this.chooseType as Serializable)
        } else {
            // Reached only if ChooseResultType implements neither interface, and in that case
            // every call fails.
            throw UnsupportedOperationException(ChooseResultType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ChooseResultType::class.java)) {
            // SavedStateHandle accepts either kind of value under the same key, and the branches
            // differ only in the cast.
            result.set("chooseType", this.chooseType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChooseResultType::class.java)) {
            result.set("chooseType", this.chooseType as Serializable)
        } else {
            throw UnsupportedOperationException(ChooseResultType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChooseResultFragmentArgs {
            // Sets this class's loader so a Parcelable ChooseResultType can be unmarshalled when
            // the bundle is read.
            bundle.setClassLoader(ChooseResultFragmentArgs::class.java.classLoader)
            val __chooseType : ChooseResultType?
            if (bundle.containsKey("chooseType")) {
                if (Parcelable::class.java.isAssignableFrom(ChooseResultType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChooseResultType::class.java)) {
                    // The value is cast straight to ChooseResultType, so a value of another type
                    // under this key fails with a ClassCastException.
                    __chooseType = bundle.get("chooseType") as ChooseResultType?
                } else {
                    throw UnsupportedOperationException(ChooseResultType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__chooseType == null) {
                    throw IllegalArgumentException("Argument \"chooseType\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chooseType\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return ChooseResultFragmentArgs(__chooseType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChooseResultFragmentArgs {
            val __chooseType : ChooseResultType?
            if (savedStateHandle.contains("chooseType")) {
                if (Parcelable::class.java.isAssignableFrom(ChooseResultType::class.java) ||
                        Serializable::class.java.isAssignableFrom(ChooseResultType::class.java)) {
                    __chooseType = savedStateHandle.get<ChooseResultType?>("chooseType")
                } else {
                    throw UnsupportedOperationException(ChooseResultType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__chooseType == null) {
                    throw IllegalArgumentException("Argument \"chooseType\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"chooseType\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return ChooseResultFragmentArgs(__chooseType)
        }
    }
}
