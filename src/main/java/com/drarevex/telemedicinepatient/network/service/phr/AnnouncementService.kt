/*
 * Fetches announcements by POSTing an AnnouncementListRequest to announcement/list. The envelope's
 * data is a list of AnnouncementResponse.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.AnnouncementListRequest
import com.drarevex.telemedicinepatient.network.model.response.AnnouncementResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AnnouncementService {
    @POST("announcement/list")
    suspend fun announcementList(@Body announcementListRequest: AnnouncementListRequest): Response<PhrResponse<List<AnnouncementResponse>>>
}
