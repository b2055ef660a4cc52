/*
 * Holds the reply to verifying an appointment authorization code, with every field nullable so
 * that missing JSON keys do not fail parsing.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

data class VerifyAuthorizationCodeResponse(
    val appointmentAuthorizationId : String? = null,
    val agentId : AgentId? = AgentId(),
    val appointmentRecord : Appointment? = null,
) {
    data class AgentId(
        @SerializedName(value = "_id")
        val id : String? = null,
        val name : String? = null
    )

}
