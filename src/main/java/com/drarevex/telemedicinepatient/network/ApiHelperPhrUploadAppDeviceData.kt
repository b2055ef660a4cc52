/*
 * Uploads device-recorded data to the PHR backend and returns the Retrofit Response exactly as the
 * service gives it.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.UploadDataResponse
import retrofit2.Response

suspend fun uploadAppDeviceData(uploadAppDeviceDataRequest: UploadAppDeviceDataRequest) : Response<PhrResponse<UploadDataResponse>>{
    // A PHR service is requested from ServiceFactory on every call, so no instance is held between
    // uploads.
    val apiService = ServiceFactory.createPhrService()
    return apiService.uploadAppDeviceData(uploadAppDeviceDataRequest)
}
