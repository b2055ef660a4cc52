/*
 * Every field has a default, so an empty instance has a blank department, a countdown of 0, a
 * default PackageInfo and an empty id list.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetConsultingPlanResult(
    val department: String = "",
    val expectedCountdownTimeInMinutes: Int? = 0,
    val packageInfo: PackageInfo = PackageInfo(),
    val outpatientIdList: List<String> = listOf()
)
