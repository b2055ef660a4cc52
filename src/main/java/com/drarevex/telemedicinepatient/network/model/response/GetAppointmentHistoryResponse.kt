package com.drarevex.telemedicinepatient.network.model.response

/**
預約歷史回應
 */
data class GetAppointmentHistoryResponse(
    val total: Int? = null,
    val skip: Int? = null,
    val limit: Int? = null,
    val appointmentList: List<Appointment>? =emptyList()
)
