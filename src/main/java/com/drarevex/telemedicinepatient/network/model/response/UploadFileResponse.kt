/*
 * Upload reply carrying a single nullable file management id string.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class UploadFileResponse(
    val fileManagementID: String? = ""
)
