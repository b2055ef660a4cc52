/*
 * Holds a doctor's id, company, notification flag and name, with empty or false defaults.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class DoctorId(
    val _id: String = "",
    val companyId: CompanyId = CompanyId(),
    val isReceiveNotification: Boolean = false,
    val name: String = ""
)
