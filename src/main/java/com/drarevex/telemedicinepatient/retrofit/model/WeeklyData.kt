/*
 * One dated day of the weekly schedule, holding that day's ClinicInfo entries.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class WeeklyData(
        val clinicInfo: List<ClinicInfo> = emptyList(),
        val date: String = "",
        val dayOfWeek: Int = 0,
)
