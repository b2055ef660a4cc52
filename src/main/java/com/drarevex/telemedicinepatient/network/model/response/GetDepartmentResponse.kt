/*
 * Groups departments into three lists (pediatrics, common and all), each empty by default.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetDepartmentResponse(
    val pediatrics: List<Department> = emptyList(),
    val common: List<Department> = emptyList(),
    val all: List<Department> = emptyList(),
)
