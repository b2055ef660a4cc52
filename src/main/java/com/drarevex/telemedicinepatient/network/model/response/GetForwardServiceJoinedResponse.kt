/*
 * Carries one joined forward-service record as a flat value holder; every property is nullable and
 * defaults to null, so the object can be built with any subset of values, and readers must
 * null-check each one. Dates and times stay plain strings, and the nested LastForwardLog and
 * Identification values are held as-is.
 */
package com.drarevex.telemedicinepatient.network.model.response

/**
 * As a data class, equals, hashCode and copy cover all twenty-three properties.
 */
data class GetForwardServiceJoinedResponse(
    val uuid: String? = null,
    val serviceCode: String? = null,
    val serviceName: String? = null,
    val serviceUUID: String? = null,
    val orgId: String? = null,
    val forwardUid: String? = null,
    val userName: String? = null,
    val userMobile: String? = null,
    val birthday: String? = null,
    val effectiveDate: String? = null,
    val expireDate: String? = null,
    val status: String? = null,
    val displayStatus: String? = null,
    val createdBy: String? = null,
    val createdTime: String? = null,
    val lastModifiedTime: String? = null,
    val lastForwardLog: LastForwardLog? = null,
    val memo: String? = null,
    val identification: Identification? = null,
    val patientId: String? = null,
    val lastModifiedBy: String? = null,
    val effective: Boolean? = null,
    val companyName: String? = null,
)
