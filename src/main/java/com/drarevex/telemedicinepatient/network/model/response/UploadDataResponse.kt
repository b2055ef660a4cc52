/*
 * Upload reply carrying a list of string ids, empty by default.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class UploadDataResponse(
    val id: List<String> = listOf()
)
