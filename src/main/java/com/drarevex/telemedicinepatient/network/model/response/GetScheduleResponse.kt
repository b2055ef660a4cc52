/*
 * Carries the list of schedules for one date, with both fields empty by default.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetScheduleResponse(
    val schedule: List<Schedule> = emptyList(),
    val date: String = ""
)
