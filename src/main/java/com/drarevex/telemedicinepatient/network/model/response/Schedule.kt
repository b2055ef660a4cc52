/*
 * Holds a schedule's start and end strings with its outpatients, and returns the text after each
 * string's first space.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class Schedule(
    val startTime: String = "",
    val endTime: String = "",
    val outpatientList: List<Outpatient> = emptyList()
) {
    /**
     * For "day 09:00" this returns "09:00"; a string with no space comes back whole.
     */
    fun getStartTimeText(): String {
        return startTime.substringAfter(" ")
    }

    fun getEndTimeText(): String {
        return endTime.substringAfter(" ")
    }
}
