/*
 * Pairs one company's id and name with its list of doctors.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class QueryRecordsData(
        val companyId: String = "",
        val companyName: String = "",
        val doctorList: List<Doctor> = emptyList())
