/*
 * Wraps doctor query results with total, skip and limit values.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class SearchDoctorResponse(
    val total: Int = 0,
    val skip: Int = 0,
    val limit: Int = 0,
    val queryResults: List<QueryDoctorResult> = emptyList()
)
