/*
 * Asks the file service to delete one file by its ID and returns the Retrofit response for callers
 * to check.
 */
package com.drarevex.telemedicinepatient.retrofit

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import retrofit2.Response

suspend fun deleteFileRequest(fileManagementID: String): Response<BaseResponse<Any>> {
    return ServiceFactory.SERVICE_SERVICE.deleteFile(fileManagementID)
}
