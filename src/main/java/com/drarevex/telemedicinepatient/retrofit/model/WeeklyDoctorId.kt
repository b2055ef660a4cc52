/*
 * Doctor record inside WeeklyDoctor, carrying the doctor's company as a nested WeeklyCompanyId.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class WeeklyDoctorId(
        val _id: String = "",
        val companyId: WeeklyCompanyId = WeeklyCompanyId(),
        val department: String = "",
        val name: String = "",
)
