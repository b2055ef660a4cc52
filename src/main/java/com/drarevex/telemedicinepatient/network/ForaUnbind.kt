/*
 * Unbinds a device through the device service's Fora unbind method and returns its raw Retrofit
 * response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.DeviceUnbindRequest
import com.drarevex.telemedicinepatient.network.model.response.DeviceUnbindResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

/**
 * Uses the same DeviceUnbindRequest and response types as unbind; only the service method called
 * differs.
 */
suspend fun foraUnbind(unbindRequest: DeviceUnbindRequest): Response<PhrResponse<DeviceUnbindResponse>> {
    val service = ServiceFactory.createDeviceService()
    return service.foraUnbind(unbindRequest)
}
