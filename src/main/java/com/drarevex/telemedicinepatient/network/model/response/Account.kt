/*
 * Response model for an account, whose fields default to empty values.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class Account(
    val identification: Identification? = Identification(),
    val username: String? = ""
)
