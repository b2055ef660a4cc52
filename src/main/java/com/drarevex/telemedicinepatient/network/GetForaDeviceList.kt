/*
 * Fetches the Fora device list, with the same response type as getDeviceList but a different
 * service method.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.response.DeviceListResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun getForaDeviceList(): Response<PhrResponse<DeviceListResponse>> {
    val service = ServiceFactory.createDeviceService()
    return service.getForaDeviceList()
}
