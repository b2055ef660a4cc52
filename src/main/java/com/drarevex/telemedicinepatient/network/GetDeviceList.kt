/*
 * Fetches the device list from the device service; the call takes no parameters.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.DeviceListResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun getDeviceList(): Response<PhrResponse<DeviceListResponse>> {
    // ServiceFactory.createDeviceService is called again on every invocation.
    val service = ServiceFactory.createDeviceService()
    return service.getDeviceList()
}
