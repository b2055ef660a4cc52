/*
 * Holds schedule query filters, each with a default, so callers pass only the ones they need;
 * queryStartTime alone is mutable and can be changed after construction.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetScheduleRequest(
    val doctorId: String? = null,
    val departmentId: String? = null,
    val outpatientIdList: List<String>? = null,
    var queryStartTime: String = "",
    val daysRange: Int = 0,
    val groupByDoctor: Boolean = false,
    val outpatientTypeList: List<String>? = null
)
