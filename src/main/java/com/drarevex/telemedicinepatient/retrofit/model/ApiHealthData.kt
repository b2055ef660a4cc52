/*
 * Holds note, service and version strings, each defaulting to empty when absent.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ApiHealthData(
    val note: String = "",
    val service: String = "",
    val version: String = ""
)
