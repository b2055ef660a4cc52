/*
 * Sends manually entered data to the PHR backend and returns the PHR wrapper, whose payload is
 * typed Any.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.UploadAppManualDataRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun uploadAppManualData(uploadAppManualDataRequest: UploadAppManualDataRequest) : Response<PhrResponse<Any>>{
    val apiService = ServiceFactory.createPhrService()
    // No status check happens here, so callers must inspect the Response themselves.
    return apiService.uploadAppManualData(uploadAppManualDataRequest)
}
