/*
 * Wraps a list of ConsultingDoctor, defaulting to an empty list.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class GetConsultingDoctorListData(
    val doctorList: List<ConsultingDoctor> = listOf()
)
