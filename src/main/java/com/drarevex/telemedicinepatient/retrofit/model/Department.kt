/*
 * Groups a department name with its doctors, defaulting to an empty list.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class Department(
    val department: String = "",
    val doctorList: List<Doctor> = emptyList()
)
