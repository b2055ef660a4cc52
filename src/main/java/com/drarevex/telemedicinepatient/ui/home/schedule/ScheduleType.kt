/*
 * Three schedule selections are sealed Parcelable data classes, so any case fits in a Bundle or
 * Intent extra.
 */
package com.drarevex.telemedicinepatient.ui.home.schedule

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ScheduleType : Parcelable {

    @Parcelize
    data class DoctorSchedule(
        val departmentId: String,
        val doctorId: String,
        val hospitalName: String,
        val departmentName: String
    ) : ScheduleType()

    @Parcelize
    data class DepartmentSchedule(
        val departmentId: String,
        val hospitalName: String,
        val departmentName: String
    ) : ScheduleType()

    @Parcelize
    data class ConsultSchedule(
        val outpatientId: List<String>,
        val hospitalName: String
    ) : ScheduleType()
}
