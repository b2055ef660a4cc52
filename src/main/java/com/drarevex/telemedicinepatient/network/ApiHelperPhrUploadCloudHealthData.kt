/*
 * Uploads cloud health data to the PHR backend and returns the same UploadDataResponse wrapper
 * that the device upload helper returns.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.UploadCloudHealthDataRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.UploadDataResponse
import retrofit2.Response

suspend fun uploadCloudHealthData(uploadCloudHealthDataRequest: UploadCloudHealthDataRequest) : Response<PhrResponse<UploadDataResponse>>{
    val apiService = ServiceFactory.createPhrService()
    // The request is passed through unchanged, and the Response is returned unexamined, leaving
    // error handling to the caller.
    return apiService.uploadCloudHealthData(uploadCloudHealthDataRequest)
}
