/*
 * Password login payload with country code, fcmToken and a meeting-check flag; every field has a
 * default, so it can be built empty.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class LoginRequest(
    val countryCode: String? = null,
    val password: String = "",
    val username: String = "",
    val fcmToken: String = "",
    val checkIsInMeeting: Boolean = false
)
