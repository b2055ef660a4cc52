/*
 * Pairs a file management id with an isDelete flag that defaults to false.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class DeleteFileData(
    val fileManagementID: String = "",
    val isDelete: Boolean = false
)
