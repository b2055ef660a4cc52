/*
 * Wraps one AppointmentStatusList, defaulting to a fresh instance instead of null.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class GetAppointmentStatusListData(
    val appointmentStatusList: AppointmentStatusList = AppointmentStatusList()
)
