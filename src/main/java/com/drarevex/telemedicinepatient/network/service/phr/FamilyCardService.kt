/*
 * Declares the CRUD calls for family cards, using a distinct HTTP verb for each operation: POST to
 * insert, GET to query, PUT to update and DELETE to remove. Only the query call returns typed
 * data, a list of GetFamilyCardResponse. The other three calls leave data as Any.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.DeleteFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT

interface FamilyCardService {
    @HTTP(method = "DELETE", path = "familyCard/delete", hasBody = true)
    suspend fun deleteFamilyCard(@Body body: DeleteFamilyCardRequest): Response<PhrResponse<Any>>

    @POST("familyCard/insert")
    suspend fun insertFamilyCard(@Body body: InsertFamilyCardRequest): Response<PhrResponse<Any>>

    @GET("familyCard/query")
    suspend fun queryFamilyCard(): Response<PhrResponse<List<GetFamilyCardResponse>>>

    @PUT("familyCard/update")
    suspend fun updateFamilyCard(@Body body: UpdateFamilyCardRequest): Response<PhrResponse<Any>>
}
