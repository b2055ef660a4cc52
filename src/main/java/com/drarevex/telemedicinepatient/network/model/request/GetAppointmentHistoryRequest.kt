/*
 * Holds the values for an appointment history query: skip 0 and limit 10 by default, with the
 * other three fields null unless set.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetAppointmentHistoryRequest(
    val skip: Int = 0,
    val limit: Int = 10,
    val appointmentId: String? = null,
    val queryStartTime: String? = null,
    val daysRange: Int? = null
)
