/*
 * Sends an app-info log record through the tele user service, and any reply payload is left
 * untyped as Any.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.CreateUserAppInfoLogRequest
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import retrofit2.Response

suspend fun userCreateUserAppInfoLog(request: CreateUserAppInfoLogRequest):
        Response<TeleResponse<Any>> {
    val service = ServiceFactory.createUserTeleService()
    return service.createUserAppInfoLog(request)
}
