/*
 * Request body for feedback; all four fields are nullable and default to null.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class CreateFeedbackRequest(
    val type: String? = null,
    val content: String? = null,
    val name: String? = null,
    val email: String? = null
)
