/*
 * Groups topics into common, chronic-condition and full lists, and each list defaults to empty.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetTopicsResponse(
    val common: List<Topic> = emptyList(),
    val chronicCondition: List<Topic> = emptyList(),
    val all: List<Topic> = emptyList(),
)
