/*
 * Downloads a file by ID and returns the raw ResponseBody, which is left undecoded for the caller
 * to read and close.
 */
package com.drarevex.telemedicinepatient.network

import okhttp3.ResponseBody
import retrofit2.Response

suspend fun downloadFile(fileManagementID: String) : Response<ResponseBody>{
    val apiService = ServiceFactory.createServiceService()
    return apiService.downloadFile(fileManagementID)
}
