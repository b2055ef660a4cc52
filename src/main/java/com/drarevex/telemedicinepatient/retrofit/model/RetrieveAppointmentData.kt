/*
 * Holds one appointment record; every field has a default, so absent values read as empty, false,
 * zero or a default OutpatientId.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class RetrieveAppointmentData(
    val _id: String = "",
    val isCheckIn: Boolean = false,
    val needAuthPayment: Boolean = false,
    val expectedStartTime: String = "",
    val remark: String = "",
    val outpatientId: OutpatientId = OutpatientId(),
    val patientId: String = "",
    val sequence: Int = 0,
    val status: String = ""
)
