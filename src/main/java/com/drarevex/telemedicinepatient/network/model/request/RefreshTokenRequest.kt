/*
 * Token refresh payload that carries the current accessToken and dspRefreshToken along with
 * fcmToken.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class RefreshTokenRequest(
    val accessToken: String = "",
    val dspRefreshToken: String = "",
    val fcmToken: String = "",
    val checkIsInMeeting: Boolean = false
)
