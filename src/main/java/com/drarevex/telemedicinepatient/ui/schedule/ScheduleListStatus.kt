/*
 * Lists the states a schedule list can be in: Initial, Fetching, Empty, ForceLogout, Fail with a
 * message, or HasData with the items.
 */
package com.drarevex.telemedicinepatient.ui.schedule

sealed class ScheduleListStatus {

    object Initial : ScheduleListStatus()
    object Fetching : ScheduleListStatus()
    object Empty : ScheduleListStatus()
    data class Fail(val msg: String = "") : ScheduleListStatus()
    object ForceLogout: ScheduleListStatus()
    data class HasData(val list: List<ScheduleItem>) :
        ScheduleListStatus()
}
