/*
 * Carries a nullable message id whose default is 0, not null.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class SendMessageResponse(
    val messageId: Int? = 0
)
