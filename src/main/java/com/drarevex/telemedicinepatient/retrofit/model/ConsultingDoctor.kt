/*
 * Holds a doctor's id, company, department, online flag and name, each with an empty or false
 * default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ConsultingDoctor(
    val _id: String = "",
    val companyId: CompanyId = CompanyId(),
    val department: String = "",
    val isOnline: Boolean = false,
    val name: String = ""
)
