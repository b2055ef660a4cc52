/*
 * Holds the access token and refresh token returned from a token refresh.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class RefreshTokenResponse(
    val accessToken: String = "",
    val dspRefreshToken: String = ""
)
