/*
 * One measurement with a free-form attributes map, a category and a start time; the end time may
 * stay null.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class MeasureData(
    val attributes: Map<String, Any> = emptyMap(),
    val measureCategory: String = "",
    val measureTime: String = "",
    val measureEndTime: String? = null
)
