/*
 * Response model holding a keyword and its type, plus a nullable hit value that defaults to 0.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class SuggestDoctor(
    val keyword: String = "",
    val keywordType: String = "",
    val hit: Int? = 0,
)
