/*
 * Models one entry of a file list and works out who the file belongs to from whichever of the
 * customer or employee ids is filled in, with the patient as the fallback.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcelable
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.file.FileOwnerType
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetFileListResponse(
    @SerializedName("_id")
    val id: String? = null,
    val appointmentID: String? = null,
    val fileName: String? = null,
    val fileType: String? = null,
    val expDate: String? = null,
    val modifyTime: String? = null,
    val createTime: String? = null,
    val customerId: UserId? = UserId(),
    val employeeId: UserId? = UserId(),
    val categorization: String? = null,
    val pendingUrl: String? = null
) : Parcelable {

    /**
     * A customer id wins when both ids are set, and when neither is set (both null or empty) the
     * file still counts as the patient's.
     */
    val ownerType: FileOwnerType
        get() = when {
            !this.customerId?.id.isNullOrEmpty() -> FileOwnerType.PATIENT
            !this.employeeId?.id.isNullOrEmpty() -> FileOwnerType.DOCTOR
            else -> FileOwnerType.PATIENT
        }

    /**
     * 判斷醫療報告是否是自己上傳的
     */
    fun isOwner(): Boolean {
        // Compares the customer id against the signed-in user's system uid, so a null customer id
        // never matches a non-null uid.
        return customerId?.id == App.instance.userData.systemUid
    }
}
