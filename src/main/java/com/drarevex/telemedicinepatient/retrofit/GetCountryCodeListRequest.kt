/*
 * Fetches the country code list through RESOURCES_SERVICE_NO_AUTHORIZATION and returns the
 * Retrofit response for the caller to check.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetCountryCodeListData
import retrofit2.Response

suspend fun getCountryCodeListRequest(): Response<BaseResponse<GetCountryCodeListData>> {
    return ServiceFactory.RESOURCES_SERVICE_NO_AUTHORIZATION.getCountryCodeList()
}
