/*
 * Pairs a failed file's name with its error message for BatchFail.
 */
package com.drarevex.telemedicinepatient.manager.file

data class UploadFailure(
    val fileName: String,
    val message: String
)
