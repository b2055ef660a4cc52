/*
 * Request body whose agreementType defaults to an empty string and appointmentId to null.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class CreateRecordRequest(
    val agreementType: String = "",
    val appointmentId: String? = null
)
