/*
 * Response model in which every field is nullable and defaults to null, so any value the response
 * leaves out simply stays null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class Content(
    val uid: Uid? = null,
    val accountId: Int? = null,
    val sessionId: String? = null,
    val clientId: String? = null,
    val requestIp: String? = null,
    val requestUri: String? = null,
    val message: String? = null,
    val auditInfo: AuditInfo? = null
)
