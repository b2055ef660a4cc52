/*
 * Holds a prescription guideline's status and two content texts, all nullable.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

data class GetPrescriptionGuidelineResponse(
    @SerializedName("_id") val id: String? = null,
    val status: String? = null,
    val ePrescriptionGuidelineContent: String? = null,
    val prescriptionGuidelineContent: String? = null,
)
