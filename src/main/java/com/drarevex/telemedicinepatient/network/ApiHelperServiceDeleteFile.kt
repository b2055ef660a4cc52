/*
 * Deletes a stored file by its file management ID and returns a wrapper whose payload is typed
 * Any.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun deleteFile(fileManagementID: String) : Response<TeleResponse<Any>>{
    val apiService = ServiceFactory.createServiceService()
    return apiService.deleteFile(fileManagementID)
}
