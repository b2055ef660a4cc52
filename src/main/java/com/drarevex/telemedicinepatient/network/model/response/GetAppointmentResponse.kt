package com.drarevex.telemedicinepatient.network.model.response

/**
獲取預約回應
appointmentList 總預約列表
 */
data class GetAppointmentResponse(
    val appointmentList: List<AppointmentData>? = emptyList()
)
