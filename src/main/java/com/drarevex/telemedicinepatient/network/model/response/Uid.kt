package com.drarevex.telemedicinepatient.network.model.response

/**
 * A user's id in an outside system.
 */
data class Uid(
    val externalId: String? = null
)
