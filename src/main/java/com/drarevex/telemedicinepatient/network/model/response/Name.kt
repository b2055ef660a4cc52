/*
 * Holds a person's first and last name; each is nullable and defaults to an empty string.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class Name(
    val firstName: String? = "",
    val lastName: String? = ""
)
