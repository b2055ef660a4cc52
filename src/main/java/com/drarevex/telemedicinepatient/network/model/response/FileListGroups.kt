/*
 * Splits file list responses into patient and hospital lists; only hospital is reassignable.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class FileListGroups(
    val patient: List<GetFileListResponse> = emptyList(),
    var hospital: List<GetFileListResponse> = emptyList(),
)
