/*
 * Pairs an identification number with its type; both may be null but default to empty.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class Identification(
    val identificationNo: String? = "",
    val identificationType: String? = ""
)
