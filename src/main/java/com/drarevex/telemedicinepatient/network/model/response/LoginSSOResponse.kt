/*
 * Like LoginResponse but with an added dspRefreshToken; all four fields are non-null strings.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class LoginSSOResponse(
    val accessToken: String = "",
    val dspRefreshToken: String = "",
    val xmppUsername: String = "",
    val xmppPassword: String = ""
)
