/*
 * Latitude/longitude pair, defaulting to 0F, though either may still be null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class Location(
    val lat: Float? = 0F,
    val lng: Float? = 0F
)
