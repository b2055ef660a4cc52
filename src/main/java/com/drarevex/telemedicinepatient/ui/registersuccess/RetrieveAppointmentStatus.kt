/*
 * Outcomes posted by RegisterSuccessViewModel.fetchDetail for one appointment lookup, which
 * observers branch on by subclass.
 */
package com.drarevex.telemedicinepatient.ui.registersuccess

import com.drarevex.telemedicinepatient.ui.schedule.ScheduleItem

sealed class RetrieveAppointmentStatus {
    object Initial: RetrieveAppointmentStatus()
    object Fetching: RetrieveAppointmentStatus()
    data class Success(val data: ScheduleItem): RetrieveAppointmentStatus()
    /**
     * The message is empty when the request returned no response at all.
     */
    data class Fail(val msg: String = ""): RetrieveAppointmentStatus()
    object ForceLogout: RetrieveAppointmentStatus()
}
