/*
 * Requests the outpatient time type with no arguments; the returned Response wraps one
 * GetTimeTypeData in a BaseResponse.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetTimeTypeData
import retrofit2.Response

suspend fun apiOutpatientGetTimeType() : Response<BaseResponse<GetTimeTypeData>> = ServiceFactory.OUTPATIENT_SERVICE.getTimeType()
