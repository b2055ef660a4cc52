/*
 * Requests the file list matching a GetFileListRequest from the same service that handles file
 * download and deletion.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.GetFileListRequest
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun getFileList(request: GetFileListRequest) : Response<TeleResponse<List<GetFileListResponse>>>{
    val apiService = ServiceFactory.createServiceService()
    // The list arrives inside TeleResponse, and the caller must check for success before reading
    // it.
    return apiService.getFileList(request)
}
