/*
 * Invited doctor's id, company, department and name; each defaults to an empty string.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class InvitedDoctorId(
    val _id: String = "",
    val companyId: String = "",
    val department: String = "",
    val name: String = ""
)
