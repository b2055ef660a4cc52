/*
 * Pairs a question uuid with an answer value, both nullable and null by default.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class Answer(
    val questionUuid: String? = null,
    val answerValue: String? = null
)
