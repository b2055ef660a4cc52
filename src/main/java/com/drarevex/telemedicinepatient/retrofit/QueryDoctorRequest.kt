/*
 * Queries doctor data through USER_SERVICE without arguments and returns the Retrofit response for
 * the caller to inspect.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.QueryDoctorData
import retrofit2.Response

suspend fun queryDoctorRequest(): Response<BaseResponse<QueryDoctorData>> {
    return ServiceFactory.USER_SERVICE.queryDoctor()
}
