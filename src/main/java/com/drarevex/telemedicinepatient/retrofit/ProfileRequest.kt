/*
 * Fetches PatientData through USER_SERVICE without arguments and returns the Retrofit response for
 * the caller to check.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.PatientData
import retrofit2.Response

suspend fun profileRequest(): Response<BaseResponse<PatientData>> {
    return ServiceFactory.USER_SERVICE.profile()
}
