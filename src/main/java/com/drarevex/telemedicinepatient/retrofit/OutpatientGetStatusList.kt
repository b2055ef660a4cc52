/*
 * Requests the outpatient status list with no arguments and returns the Response, whose
 * BaseResponse wraps a single GetOutpatientStatusListData.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetOutpatientStatusListData
import retrofit2.Response

suspend fun apiOutpatientGetStatusList()
		: Response<BaseResponse<GetOutpatientStatusListData>> = ServiceFactory.OUTPATIENT_SERVICE.getStatusList()
