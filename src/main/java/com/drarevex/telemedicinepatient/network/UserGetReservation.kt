/*
 * Retrieves reservation data through the meeting service rather than a user service, and returns
 * the Retrofit response with its TeleResponse wrapper still unopened.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetReservationRequest
import com.drarevex.telemedicinepatient.network.model.response.GetReservationResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun userGetReservation(request: GetReservationRequest):
        Response<TeleResponse<GetReservationResponse>> {
    val service = ServiceFactory.createMeetingService()
    return service.getReservation(request)
}
