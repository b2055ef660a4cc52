/*
 * Sends a BLE device bind request through the device service and returns the raw Retrofit
 * response.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.network.model.request.BleDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.response.DeviceBindResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response

suspend fun bindBleDevice(deviceBindRequest: BleDeviceBindRequest) : Response<PhrResponse<DeviceBindResponse>> {
    val service = ServiceFactory.createDeviceService()
    // Because the whole Response is returned, HTTP error statuses reach the caller without
    // throwing, so check isSuccessful first.
    return service.bindBleDevice(deviceBindRequest)
}
