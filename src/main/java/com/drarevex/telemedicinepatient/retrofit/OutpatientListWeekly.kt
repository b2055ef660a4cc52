/*
 * Sends a ListWeeklyBody, passed through as given, to the outpatient service's listWeekly call and
 * returns the Response, whose BaseResponse wraps a list of WeeklyData.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.ListWeeklyBody
import com.drarevex.telemedicinepatient.retrofit.model.WeeklyData
import retrofit2.Response

suspend fun apiOutpatientListWeekly(listWeeklyBody: ListWeeklyBody)
		: Response<BaseResponse<List<WeeklyData>>> = ServiceFactory.OUTPATIENT_SERVICE.listWeekly(
	listWeeklyBody
)
