/*
 * Identifies a doctor by id, name and department, all defaulting to empty.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class Doctor(
    val doctorId: String = "",
    val doctorName: String = "",
    val department: String = ""
)
