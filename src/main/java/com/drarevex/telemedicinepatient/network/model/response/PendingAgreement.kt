/*
 * Optional agreement fields; force defaults to false and every other field to null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class PendingAgreement(
    val code: String? = null,
    val signTime: String? = null,
    val discardTime: String? = null,
    val force: Boolean? = false,
    val version: String? = null,
)
