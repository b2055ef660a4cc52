/*
 * Holds a file management ID string, which is empty when absent.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class UploadFileData(
    val fileManagementID: String = ""
)
