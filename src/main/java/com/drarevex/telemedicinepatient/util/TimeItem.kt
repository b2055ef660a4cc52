/*
 * Holds a named time range as a start time string and an end time string.
 */
package com.drarevex.telemedicinepatient.util

data class TimeItem(
    val startTime: String,
    val endTime: String,
    val name: String
)
