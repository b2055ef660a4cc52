/*
 * Holds one optional reservation identifier, which defaults to null.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetReservationRequest(
    val meetingReservationId: String? = null
)
