/*
 * Requests records with no parameters; the wrapped payload here is a list rather than a single
 * data object.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.QueryRecordsData
import retrofit2.Response

suspend fun queryRecords() : Response<BaseResponse<List<QueryRecordsData>>> {
    return ServiceFactory.APPOINTMENT_SERVICE.queryRecords()
}
