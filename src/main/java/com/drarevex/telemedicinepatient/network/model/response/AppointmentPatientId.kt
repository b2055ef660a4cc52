/*
 * Holds the patient nested in an appointment; Gson maps "_id" to id, and absent fields stay null.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

data class AppointmentPatientId(

    @SerializedName("_id") val id: String? = null,
    val name: String? = null,
    val personalId: String? = null,
    val personalIdType: String? = null

)
