/*
 * Holds a measure category's name, code and record types, all nullable.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetMeasureCategoryResponse(
    val name: String? = null,
    val code: String? = null,
    val measureRecordTypes: List<MeasureRecordTypes>? = null
)
