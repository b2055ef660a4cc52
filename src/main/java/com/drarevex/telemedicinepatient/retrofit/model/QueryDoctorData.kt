/*
 * Groups hospitals into four separate region lists, each defaulting to empty.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class QueryDoctorData(
        val north: List<Hospital> = emptyList(),
        val central: List<Hospital> = emptyList(),
        val south: List<Hospital> = emptyList(),
        val east: List<Hospital> = emptyList())
