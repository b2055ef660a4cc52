/*
 * Describes a hospital by id, name and department list, defaulting to empty strings and an empty
 * list.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class Hospital(
    val companyId: String = "",
    val companyName: String = "",
    val departmentList: List<Department> = emptyList(),
)
