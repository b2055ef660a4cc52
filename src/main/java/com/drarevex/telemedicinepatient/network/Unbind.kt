/*
 * Unbinds a device through the device service and returns the raw Retrofit response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.DeviceUnbindRequest
import com.drarevex.telemedicinepatient.network.model.response.DeviceUnbindResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun unbind(unbindRequest: DeviceUnbindRequest): Response<PhrResponse<DeviceUnbindResponse>> {
    val service = ServiceFactory.createDeviceService()
    // Counterpart of foraUnbind with identical types, calling the service's general unbind method.
    return service.unbind(unbindRequest)
}
