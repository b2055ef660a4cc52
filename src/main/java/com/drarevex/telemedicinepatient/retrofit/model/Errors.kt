/*
 * Groups the doctorId and startTime entries, each defaulting to a fresh default instance.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class Errors(
    val doctorId: DoctorId = DoctorId(),
    val startTime: StartTime = StartTime()
)
