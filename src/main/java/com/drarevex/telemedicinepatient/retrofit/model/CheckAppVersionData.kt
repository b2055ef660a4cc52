/*
 * Carries the update level from a version check as a string, "0" by default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class CheckAppVersionData(
    val updateLevel:String = "0"
)
