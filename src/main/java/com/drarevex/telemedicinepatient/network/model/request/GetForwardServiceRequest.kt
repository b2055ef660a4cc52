/*
 * Carries one required joinCode and nothing else.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetForwardServiceRequest(
    val joinCode: String,
)
