/*
 * Declares one Retrofit suspend call that posts with no body and parses the country code list from
 * the BaseResponse payload.
 */
package com.drarevex.telemedicinepatient.retrofit.service

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetCountryCodeListData

import retrofit2.Response
import retrofit2.http.POST

interface ResourcesService {
    /**
     * 查询国家代码列表
     */
    @POST("resources/list_COUNTRY_CODE")
    suspend fun getCountryCodeList(
    ): Response<BaseResponse<GetCountryCodeListData>>
}
