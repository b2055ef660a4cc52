/*
 * Binds an IoT device by passing the request straight to the device service.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.IoTDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

/**
 * Takes the same request type and returns the same Any payload as bindForaDevice, but calls a
 * separate service method.
 */
suspend fun bindIoTDevice(deviceBindRequest: IoTDeviceBindRequest) : Response<PhrResponse<Any>> {
    val service = ServiceFactory.createDeviceService()
    return service.bindIoTDevice(deviceBindRequest)
}
