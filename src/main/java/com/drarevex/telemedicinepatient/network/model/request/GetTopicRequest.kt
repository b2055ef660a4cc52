/*
 * Wraps a list of outpatient types, which defaults to an empty list.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetTopicRequest(
    val outpatientType: List<String> = listOf()
)
