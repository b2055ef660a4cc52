/*
 * One record type's name, code and unit, each nullable and defaulting to null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class MeasureRecordTypes(
    val name: String? = null,
    val code: String? = null,
    val unit: String? = null
)
