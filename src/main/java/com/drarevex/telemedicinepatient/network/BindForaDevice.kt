/*
 * Binds a device from an IoTDeviceBindRequest through the device service's Fora bind method.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.IoTDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

/**
 * The payload is typed Any, so callers must cast or inspect the body themselves.
 */
suspend fun bindForaDevice(deviceBindRequest: IoTDeviceBindRequest) :
        Response<PhrResponse<Any>> {
    val service = ServiceFactory.createDeviceService()
    return service.bindForaDevice(deviceBindRequest)
}
