/*
 * Carries a company id and optional tag ids for a consulting plan query.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetConsultingPlanRequest(
    val companyId: String,
    val tagIds: List<String>? = null
)
