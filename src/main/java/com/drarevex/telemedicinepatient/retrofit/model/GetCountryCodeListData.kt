package com.drarevex.telemedicinepatient.retrofit.model

import com.drarevex.telemedicinepatient.network.model.response.CountryCodeData

/**
 * The country-code list of the older resources API.
 */
data class GetCountryCodeListData(
    val countryCode: List<CountryCodeData>? = null
)
