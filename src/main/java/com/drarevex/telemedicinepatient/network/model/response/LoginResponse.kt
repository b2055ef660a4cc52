/*
 * Access token plus XMPP username and password, all non-null strings with defaults.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class LoginResponse(
    val accessToken: String = "",
    val xmppUsername: String = "",
    val xmppPassword: String = ""
)
