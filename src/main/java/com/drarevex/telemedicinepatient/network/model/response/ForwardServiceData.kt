/*
 * Holds one forward service record read from a network response, with every field optional so that
 * a partial payload still maps to an object.
 */
package com.drarevex.telemedicinepatient.network.model.response

/**
 * Each property defaults to null, so a missing key leaves null and callers must null-check every
 * value, the two lists included.
 */
data class ForwardServiceData(
    val id: Int? = null,
    val uuid: String? = null,
    val serviceCode: String? = null,
    val orgId: String? = null,
    val name: String? = null,
    val periodMonths: Int? = null,
    val forwardUrl: String? = null,
    val forwardToken: String? = null,
    val forwarder: String? = null,
    val description: String? = null,
    val forwardMeasureCategories: List<String>? = null,
    val status: String? = null,
    val activeTransactionCount: Int? = null,
    val createdBy: String? = null,
    val createdTime: String? = null,
    val lastModifiedBy: String? = null,
    val lastModifiedTime: String? = null,
    val managerIds: List<String>? = null,
    val joinCode: String? = null,
    val companyName: String? = null
)
