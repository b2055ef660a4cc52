/*
 * Holds one appointment read by Gson; the JSON "_id" key fills id, and patientId nests the
 * patient.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

data class AppointmentData(

    @SerializedName("_id") var id: String? = null,
    val status: String = "",
    val patientId: AppointmentPatientId? = AppointmentPatientId(),
    val visitMethod: String = "",
)
