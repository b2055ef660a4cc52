/*
 * Holds the four arguments of the appointment destination and converts them to and from a Bundle
 * or a SavedStateHandle using matching string keys. Each from-method reads the keys one at a time
 * and throws IllegalArgumentException as soon as a key is absent, so all four keys must be
 * present, even for the nullable fields. outpatientId must also be non-null, and on the
 * SavedStateHandle path isConsult must be non-null as well. The two writers always put all four
 * keys, so writing with one and reading back with its matching from-method gives an equal
 * instance.
 */
package com.drarevex.telemedicinepatient

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * As a data class, two instances holding the same four values are equal, which lets a round trip
 * be checked with ==.
 */
data class AppointmentNavArgs(
  val outpatientId: String,
  val isConsult: Boolean,
  val doctorTypeName: String?,
  val doctorThumbnailURL: String?,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Null doctor fields are still written, so their keys exist and the readers accept them;
    // leaving out any put would make the matching from-method throw for a missing key.
    result.putString("outpatientId", this.outpatientId)
    result.putBoolean("isConsult", this.isConsult)
    result.putString("doctorTypeName", this.doctorTypeName)
    result.putString("doctorThumbnailURL", this.doctorThumbnailURL)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("outpatientId", this.outpatientId)
    result.set("isConsult", this.isConsult)
    result.set("doctorTypeName", this.doctorTypeName)
    result.set("doctorThumbnailURL", this.doctorThumbnailURL)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AppointmentNavArgs {
      // Sets the class loader the bundle uses when it unparcels its stored values.
      bundle.setClassLoader(AppointmentNavArgs::class.java.classLoader)
      val __outpatientId : String?
      if (bundle.containsKey("outpatientId")) {
        __outpatientId = bundle.getString("outpatientId")
        // containsKey is true even for a key stored with a null value, so a null outpatientId has
        // to be rejected in a separate check.
        if (__outpatientId == null) {
          throw IllegalArgumentException("Argument \"outpatientId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"outpatientId\" is missing and does not have an android:defaultValue")
      }
      val __isConsult : Boolean
      if (bundle.containsKey("isConsult")) {
        // getBoolean returns false when the stored value is not a boolean, because the key check
        // only proves that the key exists.
        __isConsult = bundle.getBoolean("isConsult")
      } else {
        throw IllegalArgumentException("Required argument \"isConsult\" is missing and does not have an android:defaultValue")
      }
      val __doctorTypeName : String?
      if (bundle.containsKey("doctorTypeName")) {
        // A present key holding null gives null here, which this nullable field accepts; only a
        // missing key throws.
        __doctorTypeName = bundle.getString("doctorTypeName")
      } else {
        throw IllegalArgumentException("Required argument \"doctorTypeName\" is missing and does not have an android:defaultValue")
      }
      val __doctorThumbnailURL : String?
      if (bundle.containsKey("doctorThumbnailURL")) {
        __doctorThumbnailURL = bundle.getString("doctorThumbnailURL")
      } else {
        throw IllegalArgumentException("Required argument \"doctorThumbnailURL\" is missing and does not have an android:defaultValue")
      }
      return AppointmentNavArgs(__outpatientId, __isConsult, __doctorTypeName,
          __doctorThumbnailURL)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AppointmentNavArgs {
      val __outpatientId : String?
      if (savedStateHandle.contains("outpatientId")) {
        __outpatientId = savedStateHandle["outpatientId"]
        if (__outpatientId == null) {
          throw IllegalArgumentException("Argument \"outpatientId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"outpatientId\" is missing and does not have an android:defaultValue")
      }
      val __isConsult : Boolean?
      if (savedStateHandle.contains("isConsult")) {
        // The handle stores boxed values, so unlike the Bundle path a null stored under isConsult
        // reaches this point and must be rejected here.
        __isConsult = savedStateHandle["isConsult"]
        if (__isConsult == null) {
          throw IllegalArgumentException("Argument \"isConsult\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isConsult\" is missing and does not have an android:defaultValue")
      }
      val __doctorTypeName : String?
      if (savedStateHandle.contains("doctorTypeName")) {
        // As with the Bundle path, a stored null is kept for this field, and only an absent key is
        // an error.
        __doctorTypeName = savedStateHandle["doctorTypeName"]
      } else {
        throw IllegalArgumentException("Required argument \"doctorTypeName\" is missing and does not have an android:defaultValue")
      }
      val __doctorThumbnailURL : String?
      if (savedStateHandle.contains("doctorThumbnailURL")) {
        __doctorThumbnailURL = savedStateHandle["doctorThumbnailURL"]
      } else {
        throw IllegalArgumentException("Required argument \"doctorThumbnailURL\" is missing and does not have an android:defaultValue")
      }
      return AppointmentNavArgs(__outpatientId, __isConsult, __doctorTypeName,
          __doctorThumbnailURL)
    }
  }
}
