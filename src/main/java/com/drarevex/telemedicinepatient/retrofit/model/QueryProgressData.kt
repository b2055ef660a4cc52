/*
 * Holds queue numbers for an outpatient; only outpatientId can change after construction.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class QueryProgressData(
        val nextNumber: Int = 0,
        val nowNumber: Int = 0,
        var outpatientId: String = "")
