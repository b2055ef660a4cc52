/*
 * Carries a single v2Uid string, and can be built with no arguments.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetXMPPSecretKeyRequest(
    val v2Uid: String = ""
)
