/*
 * Holds a nullable StatusString read from the key patientAPP, empty by default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class CheckInStatusType(
    val patientAPP:StatusString? = StatusString()
)
