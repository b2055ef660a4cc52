/*
 * Holds one country's dialling entry, and every field defaults to an empty string.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class CountryCodeData(
    val country: String = "",

    //國際電話碼
    val code: String = "",

    //國碼
    val iso: String = "",

    val displayName: String = "",
) {
    /**
     * This is recomputed on each read: for example, iso "TW" with code "886" gives "TW 886".
     */
    val countryCode get() = "$iso $code"
}
