/*
 * Bundles a suggestion query, optional skip and limit, and enabled outpatient types.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class SearchSuggestRequest(
    val query: String = "",
    val skip: Int? = null,
    val limit: Int? = null,
    val enabledOutpatientTypeList: List<String> = emptyList()
)
