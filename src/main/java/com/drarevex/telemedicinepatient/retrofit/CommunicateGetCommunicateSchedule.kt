/*
 * Fetches the communicate schedule with no arguments; the returned Response's body, when present,
 * wraps a list of GetCommunicateData.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetCommunicateData
import retrofit2.Response

suspend fun apiCommunicateGetCommunicateSchedule()
		: Response<BaseResponse<List<GetCommunicateData>>> = ServiceFactory.COMMUNICATE_SERVICE.getCommunicateSchedule()
