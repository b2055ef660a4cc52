/*
 * Wraps a single _id string as a request model, with no default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ListEmployeeRequestData(
    val _id: String
)
