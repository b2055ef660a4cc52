package com.drarevex.telemedicinepatient.retrofit.model

// 預約資料
data class PatientGetAppointmentData(
    val appointment: List<PatientAppointment> = listOf()
)
