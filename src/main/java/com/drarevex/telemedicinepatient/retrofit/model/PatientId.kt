/*
 * Holds a patient's identifier and name, both defaulting to empty strings.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class PatientId(
    val _id: String = "",
    val name: String = ""
)
