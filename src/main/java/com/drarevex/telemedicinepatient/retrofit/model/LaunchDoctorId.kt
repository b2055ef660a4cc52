/*
 * Launching doctor's id, company, department and name, same shape as InvitedDoctorId.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class LaunchDoctorId(
    val _id: String = "",
    val companyId: String = "",
    val department: String = "",
    val name: String = ""
)
