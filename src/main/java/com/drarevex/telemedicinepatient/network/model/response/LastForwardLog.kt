/*
 * Holds one forwarding record for a measure: the target system, status, retry count, message and
 * creator/modifier audit fields, each nullable and defaulting to null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class LastForwardLog(
    val systemName: String? = null,
    val measureUuid: String? = null,
    val status: String? = null,
    val retryCount: Int? = null,
    val message: String? = null,
    val forwardServiceUuid: String? = null,
    val userForwardServiceUuid: String? = null,
    val creatorId: Int? = null,
    val createdTime: String? = null,
    val lastModifierId: Int? = null,
    val lastModifiedTime: String? = null
)
