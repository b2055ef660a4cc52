/*
 * Holds a key and an IV for XMPP, and both default to empty strings.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetXMPPSecretKeyResponse(
    val key: String = "",
    val iv: String = ""
)
