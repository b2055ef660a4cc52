/*
 * Fetches the files attached to one appointment as a list in BaseResponse, leaving the HTTP status
 * for callers to check.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetFileListData
import retrofit2.Response

suspend fun getFileListRequest(appointmentID: String): Response<BaseResponse<List<GetFileListData>>> {
    return ServiceFactory.SERVICE_SERVICE.getFileList(appointmentID)
}
