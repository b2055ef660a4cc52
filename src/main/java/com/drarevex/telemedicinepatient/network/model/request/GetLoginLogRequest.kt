/*
 * By default it asks for page 1 with 3 entries, sorted ascending by created_time.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetLoginLogRequest(
    val pageNum: Int = 1,
    val pageSize: Int = 3,
    val sortBy: String = "created_time",
    val sortOrder: String = "ASC",
)
