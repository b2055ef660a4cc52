/*
 * Queries progress for one outpatient ID through the shared appointment service and hands back the
 * wrapped progress data without checking it.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.QueryProgressData
import retrofit2.Response

suspend fun queryProgress(outpatientId: String) : Response<BaseResponse<QueryProgressData>> {
    return ServiceFactory.APPOINTMENT_SERVICE.queryProgress(outpatientId = outpatientId)
}
