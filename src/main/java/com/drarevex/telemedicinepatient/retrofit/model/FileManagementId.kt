/*
 * Describes a file record whose nullable fields all default to empty strings.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class FileManagementId(
    val _id: String? = "",
    val fileName: String? = "",
    val remark: String? = "",
    val createdBy: String? = ""
)
