/*
 * Pairs an agreement code with its version; neither field has a default.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class AgreementSubmitRequest(
    val code: String,
    val version: String
)
