/*
 * Bundles a forward-service record with agreement content and version, each defaulting to null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetForwardServiceResponse(
    val forwardService: ForwardServiceData? = null,
    val agreementContent: String? = null,
    val agreementVersion: String? = null,
)
