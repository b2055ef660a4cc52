/*
 * Defines the row kinds a schedule list can hold, so a `when` over a row must handle every kind.
 */
package com.drarevex.telemedicinepatient.ui.home.schedule

import com.drarevex.telemedicinepatient.network.model.response.GetScheduleGroupByDoctorResponse
import com.drarevex.telemedicinepatient.network.model.response.Schedule

sealed class ScheduleItem {
    data class ScheduleItemByTime(val data: Schedule) : ScheduleItem()
    /**
     * A heading row holding only its text, with no schedule data.
     */
    data class TitleItem(val title: String) : ScheduleItem()
    data class ScheduleItemByDoctor(val data: GetScheduleGroupByDoctorResponse.DoctorSchedule) : ScheduleItem()
}
