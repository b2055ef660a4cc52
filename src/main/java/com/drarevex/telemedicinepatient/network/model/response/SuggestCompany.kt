/*
 * Response model holding a keyword and its type, plus nullable counties and districts that default
 * to empty strings.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class SuggestCompany(
    val keyword: String = "",
    val keywordType: String = "",
    val counties: String? = "",
    val districts: String? = ""
)
