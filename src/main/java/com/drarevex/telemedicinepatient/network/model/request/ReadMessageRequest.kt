/*
 * Paging request for an appointment's messages, defaulting to offset -1 and page size 10.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class ReadMessageRequest(
    val appointmentId: String = "",
    val offsetMessageId: Int = -1,
    val pageSize: Int = 10
)
