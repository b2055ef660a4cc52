/*
 * Outpatient session with department, doctor, time range and status; every field has an empty
 * default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class OutpatientData(
    val _id: String = "",
    val department: String = "",
    val doctorId: DoctorId = DoctorId(),
    val endTime: String = "",
    val startTime: String = "",
    val status: String = ""
)
