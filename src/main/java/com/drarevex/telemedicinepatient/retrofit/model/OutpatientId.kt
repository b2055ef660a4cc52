/*
 * Outpatient slot with doctor, time range, capacity counts and apply flags, every field carrying a
 * default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class OutpatientId(
    val _id: String = "",
    val type: String = "",
    val department: String = "",
    val isApplyToVHC: Boolean = false,
    var isApplyToDpay: Boolean = false,
    val doctorId: DoctorId = DoctorId(),
    val endTime: String = "",
    val numberLimit: Int = 0,
    val signUpNumber: Int = 0,
    val startTime: String = "",
    val status: String = "",
    val timeType: String = "",
    val agreementStep: String? = ""
)
