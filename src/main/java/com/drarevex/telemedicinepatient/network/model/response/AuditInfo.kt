/*
 * Holds the creator and last-modifier ids, times and tele users, each nullable with a zero or
 * empty default.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class AuditInfo(
    val creatorId: Int? = 0,
    val createdTime: String? = "",
    val lastModifierId: Int? = 0,
    val lastModifiedTime: String? = "",
    val lastModifiedByTeleUser: String? = "",
    val createdByTeleUser: String? = "",
)
