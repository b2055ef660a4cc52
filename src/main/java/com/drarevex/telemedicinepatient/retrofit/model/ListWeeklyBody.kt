/*
 * Pairs a queryStartTime string with a list of doctorId strings; neither has a default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ListWeeklyBody(
    val queryStartTime: String,
    val doctorId : List<String>
)
