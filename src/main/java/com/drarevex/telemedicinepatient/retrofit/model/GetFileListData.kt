/*
 * Describes a file record, formats its expiry through CalendarUtil, and resolves an owner from
 * customerId or employeeId to compare with AppProperty.userId.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.util.CalendarUtil

data class GetFileListData(
    val _id: String = "",
    val appointmentID: String = "",
    val fileName: String = "",
    val fileType: String = "",
    val expDate: String = "",
    val modifyTime: String = "",
    val createTime: String = "",
    val customerId: UserId = UserId(),
    val employeeId: UserId = UserId()
) {
    fun getDeadLine(): String {
        // Passes the raw expDate string unchanged.
        return CalendarUtil.getFileDownloadDeadLine(expDate)
    }

    fun getOwner(): UserId {
        // customerId wins when both ids are set; if neither is set, a new default UserId is
        // returned.
        return if (customerId._id.isNotEmpty()) {
            customerId
        } else if (employeeId._id.isNotEmpty()) {
            employeeId
        } else {
            UserId()
        }
    }

    fun isFileOwned(): Boolean {
        return getOwner()._id == AppProperty.userId
    }
}
