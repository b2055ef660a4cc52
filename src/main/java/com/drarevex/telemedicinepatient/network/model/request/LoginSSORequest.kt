/*
 * SSO login payload that sends a code instead of username and password.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class LoginSSORequest(
    val code: String = "",
    val fcmToken: String = "",
    val checkIsInMeeting: Boolean = false
)
