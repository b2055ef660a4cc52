/*
 * Wraps a list of country code entries, which defaults to an empty list.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class GetCountryCodeResponse(
    val countryCode: List<CountryCodeData> = emptyList()
)
