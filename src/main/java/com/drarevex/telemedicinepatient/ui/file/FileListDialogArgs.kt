/*
 * Carries the four arguments a file list dialog needs and converts them to and from a Bundle or a
 * SavedStateHandle under the same four string keys. toBundle and toSavedStateHandle write every
 * field unconditionally. fromBundle and fromSavedStateHandle read the fields back and throw
 * IllegalArgumentException when any key is absent. Only appointmentId may be null. The file array
 * must be present and non-null, and each element is cast to GetFileListResponse.
 */
package com.drarevex.telemedicinepatient.ui.file

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import kotlin.jvm.JvmStatic

/**
 * Data class equality compares fileList by array reference, not by contents, so two instances
 * holding equal files in different arrays are unequal.
 */
data class FileListDialogArgs(
  val appointmentId: String?,
  val isByPatient: Boolean,
  val enableUpload: Boolean,
  val fileList: Array<GetFileListResponse>,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("appointmentId", this.appointmentId)
    result.putBoolean("isByPatient", this.isByPatient)
    result.putBoolean("enableUpload", this.enableUpload)
    // GetFileListResponse must be Parcelable for this call to compile; the readers cast each
    // stored element back to that type.
    result.putParcelableArray("fileList", this.fileList)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["appointmentId"] = this.appointmentId
    result["isByPatient"] = this.isByPatient
    result["enableUpload"] = this.enableUpload
    result["fileList"] = this.fileList
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FileListDialogArgs {
      // Points the bundle at this app's class loader so the parcelable array can be rebuilt into
      // GetFileListResponse objects when it is read.
      bundle.classLoader = FileListDialogArgs::class.java.classLoader
      val __appointmentId : String?
      if (bundle.containsKey("appointmentId")) {
        // getString can still return null for a present key; that is accepted because
        // appointmentId is nullable.
        __appointmentId = bundle.getString("appointmentId")
      } else {
        throw IllegalArgumentException("Required argument \"appointmentId\" is missing and does not have an android:defaultValue")
      }
      val __isByPatient : Boolean
      if (bundle.containsKey("isByPatient")) {
        // The key is checked first so that a missing flag throws instead of silently becoming
        // getBoolean's default of false.
        __isByPatient = bundle.getBoolean("isByPatient")
      } else {
        throw IllegalArgumentException("Required argument \"isByPatient\" is missing and does not have an android:defaultValue")
      }
      val __enableUpload : Boolean
      if (bundle.containsKey("enableUpload")) {
        __enableUpload = bundle.getBoolean("enableUpload")
      } else {
        throw IllegalArgumentException("Required argument \"enableUpload\" is missing and does not have an android:defaultValue")
      }
      val __fileList : Array<GetFileListResponse>?
      if (bundle.containsKey("fileList")) {
        val __array = bundle.getParcelableArray("fileList")
        val __bundle = if (__array == null) {
          null
        } else {
          // A two-element parcelable array becomes a two-element Array<GetFileListResponse>; any
          // element of another type throws ClassCastException.
          __array.map { it as GetFileListResponse }.toTypedArray()
        }
        // A key that is present but maps to a null array is rejected with its own message,
        // separate from the missing-key case.
        if (__bundle != null) {
          __fileList = __bundle
        } else {
          throw IllegalArgumentException("Argument \"fileList\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fileList\" is missing and does not have an android:defaultValue")
      }
      return FileListDialogArgs(__appointmentId, __isByPatient, __enableUpload, __fileList)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        FileListDialogArgs {
      val __appointmentId : String?
      if (savedStateHandle.contains("appointmentId")) {
        __appointmentId = savedStateHandle["appointmentId"]
      } else {
        throw IllegalArgumentException("Required argument \"appointmentId\" is missing and does not have an android:defaultValue")
      }
      // The flags are nullable here because SavedStateHandle.get may return null, which must be
      // rejected explicitly. Bundle.getBoolean never returns null.
      val __isByPatient : Boolean?
      if (savedStateHandle.contains("isByPatient")) {
        __isByPatient = savedStateHandle["isByPatient"]
        if (__isByPatient == null) {
          throw IllegalArgumentException("Argument \"isByPatient\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"isByPatient\" is missing and does not have an android:defaultValue")
      }
      val __enableUpload : Boolean?
      if (savedStateHandle.contains("enableUpload")) {
        __enableUpload = savedStateHandle["enableUpload"]
        if (__enableUpload == null) {
          throw IllegalArgumentException("Argument \"enableUpload\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"enableUpload\" is missing and does not have an android:defaultValue")
      }
      val __fileList : Array<GetFileListResponse>?
      if (savedStateHandle.contains("fileList")) {
        // The array is read as Array<Parcelable> and each element is cast, so an array stored with
        // the broader element type is still accepted.
        val __array = savedStateHandle.get<Array<Parcelable>>("fileList")
        val __savedState = if (__array == null) {
          null
        } else {
          __array.map { it as GetFileListResponse }.toTypedArray()
        }
        if (__savedState != null) {
          __fileList = __savedState
        } else {
          throw IllegalArgumentException("Argument \"fileList\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fileList\" is missing and does not have an android:defaultValue")
      }
      // By this point the null checks above have thrown for any missing value, so both flags are
      // smart-cast to non-null Boolean.
      return FileListDialogArgs(__appointmentId, __isByPatient, __enableUpload, __fileList)
    }
  }
}
