/*
 * Response holding an appointment authorization code and its expiry, all nullable.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class AddAuthorizationCodeResponse(
    val appointmentAuthorizationId: String? = null,
    val authCode: String? = null,
    val authCodeExpiredTime: String? = null
)
