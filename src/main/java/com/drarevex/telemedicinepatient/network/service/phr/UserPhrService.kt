/*
 * Declares the calls for the signed-in user's own data: listing their users and joined forward
 * services, updating their profile, and signing or discarding an agreement. Every call is a POST
 * returning the raw Response wrapped in a PhrResponse envelope. The two list calls send no body.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.AgreementSubmitRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateUserForSelfRequest
import com.drarevex.telemedicinepatient.network.model.response.GetForwardServiceJoinedResponse
import com.drarevex.telemedicinepatient.network.model.response.GetUserListResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.UpdateUserForSelfResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface UserPhrService {
    /**
     * This call uses the same AgreementSubmitRequest as signAgreement, and only the path differs.
     */
    @POST("user/discardAgreement")
    suspend fun discardAgreement(@Body body: AgreementSubmitRequest): Response<PhrResponse<Any>>

    /**
     * The data is a bare list, unlike listUserForSelf, whose list sits inside GetUserListResponse.
     */
    @POST("user/listForwardService")
    suspend fun listForwardService(): Response<PhrResponse<List<GetForwardServiceJoinedResponse>>>

    @POST("user/listUserForSelf")
    suspend fun listUserForSelf(): Response<PhrResponse<GetUserListResponse>>

    @POST("user/signAgreement")
    suspend fun signAgreement(@Body body: AgreementSubmitRequest): Response<PhrResponse<Any>>

    @POST("user/updateUserForSelf")
    suspend fun updateUserForSelf(@Body body: UpdateUserForSelfRequest): Response<PhrResponse<UpdateUserForSelfResponse>>
}
