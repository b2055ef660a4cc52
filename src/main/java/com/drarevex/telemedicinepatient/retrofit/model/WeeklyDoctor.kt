/*
 * A doctor's shift in the weekly schedule, with start and end times kept as strings and the
 * doctor's record nested in doctorId.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class WeeklyDoctor(
        val _id: String = "",
        val department: String = "",
        val doctorId: WeeklyDoctorId = WeeklyDoctorId(),
        val endTime: String = "",
        val isFull: Boolean = false,
        val startTime: String = "",
        val status: String = "",
)
