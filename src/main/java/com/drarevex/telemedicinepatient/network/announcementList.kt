/*
 * Fetches the announcement list through the announcement service and returns the Retrofit Response
 * wrapping a PhrResponse list.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.AnnouncementListRequest
import com.drarevex.telemedicinepatient.network.model.response.AnnouncementResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

/**
 * Non-2xx statuses come back as a Response rather than an exception.
 */
suspend fun announcementList(request: AnnouncementListRequest) : Response<PhrResponse<List<AnnouncementResponse>>> = ServiceFactory.createAnnouncementService().announcementList(request)
