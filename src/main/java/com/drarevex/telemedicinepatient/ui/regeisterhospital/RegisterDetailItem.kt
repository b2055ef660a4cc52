/*
 * One section: a heading title and the doctors listed beneath it.
 */
package com.drarevex.telemedicinepatient.ui.regeisterhospital

data class RegisterDetailItem(
    val title: String,
    val doctorList: List<SelectDoctorItem>
)
