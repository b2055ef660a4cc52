/*
 * Preference flags default to null, while customizeMenu defaults to an empty list.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class Preference(
    val customizeMenu: List<String>? = emptyList(),
    val migration: Boolean? = null,
    val isFirstTimeLogin: Boolean? = null,
)
