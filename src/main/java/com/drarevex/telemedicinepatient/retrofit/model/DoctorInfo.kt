/*
 * Holds a doctor's id, department and name, each defaulting to empty.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class DoctorInfo(
    val _id: String = "",
    val department: String = "",
    val name: String = ""
)
