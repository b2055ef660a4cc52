/*
 * Declares one Retrofit call that fetches a company's prescription guideline settings. It sends
 * the company id as the single form field companyId and returns the raw Response around a
 * TeleResponse envelope.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.response.GetPrescriptionGuidelineResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PrescriptionService {

    /**
     *  取得相關指引
     *
     * @param companyId String
     * @return Response<TeleResponse<GetPrescriptionGuidelineResponse>>
     */
    @FormUrlEncoded
    @POST("/v5/prescription/setting/guideline/get")
    suspend fun getGuideline(@Field("companyId") companyId: String): Response<TeleResponse<GetPrescriptionGuidelineResponse>>
}
