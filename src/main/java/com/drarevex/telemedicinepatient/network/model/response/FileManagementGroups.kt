/*
 * Splits file management IDs into patient and hospital lists, both empty by default.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class FileManagementGroups(
    val patient: List<FileManagementID> = emptyList(),
    val hospital: List<FileManagementID> = emptyList(),
)
