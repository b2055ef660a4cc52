/*
 * District record whose string fields each default to empty when the JSON omits them.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class District(
    val code: String = "",
    val postalCode: String = "",
    val name: String = "",
    val nameEng: String = ""
)
