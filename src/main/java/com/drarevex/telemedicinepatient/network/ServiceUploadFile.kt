/*
 * Uploads one file for an appointment as multipart parts and hands the caller the Retrofit
 * response without checking its status.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.model.response.UploadFileResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

suspend fun serviceUploadFile(
    file: MultipartBody.Part,
    appointmentID: RequestBody,
    fileName: RequestBody,
): Response<TeleResponse<UploadFileResponse>> {
    val service = ServiceFactory.createServiceService()
    // Non-2xx statuses come back inside the Response rather than being thrown.
    return service.uploadFile(file, appointmentID, fileName)
}
