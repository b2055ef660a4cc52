/*
 * Holds one page of login log entries plus paging counts, each nullable.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetLoginLogResponse(
    val pageNum: Int? = null,
    val pageSize: Int? = null,
    val totalSize: Int? = null,
    val totalPages: Int? = null,
    val content: List<Content>? = null
)
