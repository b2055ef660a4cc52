/*
 * Uses the same paging defaults as the history request, skip 0 and limit 10, with appointmentId
 * null unless set.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetRecentAppointmentHistoryRequest(
    val skip: Int = 0,
    val limit: Int = 10,
    val appointmentId: String? = null
)
