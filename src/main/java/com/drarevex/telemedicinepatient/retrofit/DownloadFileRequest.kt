/*
 * Fetches one file's content as a raw streamed body, which the caller must read and close.
 */
package com.drarevex.telemedicinepatient.retrofit

import okhttp3.ResponseBody
import retrofit2.Response

suspend fun downloadFileRequest(fileManagementID: String): Response<ResponseBody> {
    return ServiceFactory.SERVICE_SERVICE.downloadFile(fileManagementID)
}
