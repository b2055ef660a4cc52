/*
 * Requires an appointmentID, and categorization stays null unless the caller gives one.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetFileListRequest(
    val appointmentID: String,
    val categorization: String? = null
)
