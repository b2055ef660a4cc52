/*
 * Pairs a list of WeeklyDoctor entries with a timeType string, both empty by default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ClinicInfo(
    val doctorList: List<WeeklyDoctor> = listOf(),
    val timeType: String = ""
)
