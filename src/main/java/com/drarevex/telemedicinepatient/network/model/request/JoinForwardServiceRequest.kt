/*
 * Carries a join code and an agreement version; neither has a default, so both must be given.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class JoinForwardServiceRequest(
    val joinCode: String,
    val agreementVersion: String
)
