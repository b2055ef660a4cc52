/*
 * Carries one survey submission; abandoned defaults to false, other fields null.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class SubmitSurveyRequest(
    val surveyUuid: String? = null,
    val abandoned: Boolean? = false,
    val answers: List<Answer>? = null,
    val teleAppointmentId: String? = null
)
