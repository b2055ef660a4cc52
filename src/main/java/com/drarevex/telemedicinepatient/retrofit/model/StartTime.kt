/*
 * Wraps a single message string, which is empty by default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class StartTime(
    val message: String = ""
)
