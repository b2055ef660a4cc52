/*
 * Sends a file part together with the appointment ID as a separate request body in one upload and
 * returns the UploadFileData wrapped in BaseResponse.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.UploadFileData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

suspend fun uploadFileRequest(
    file: MultipartBody.Part,
    appointmentID: RequestBody
): Response<BaseResponse<UploadFileData>> {
    return ServiceFactory.SERVICE_SERVICE.uploadFile(file, appointmentID)
}
