/*
 * Groups NHIDepartment entries into four lists, each non-null and defaulting to empty.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetNHIDepartmentResponse(
    val pediatrics: List<NHIDepartment> = listOf(),
    val familyMedicine: List<NHIDepartment> = listOf(),
    val common: List<NHIDepartment> = listOf(),
    val all: List<NHIDepartment> = listOf()
)
