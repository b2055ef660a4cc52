/*
 * Declares Retrofit calls for binding, unbinding and listing health devices, with separate
 * endpoints for BLE, "fora" and internet-connected devices. Every call is a POST that returns the
 * raw Response around a PhrResponse envelope. The list calls send no body, even though they use
 * POST.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.BleDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.request.DeviceUnbindRequest
import com.drarevex.telemedicinepatient.network.model.request.IoTDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.response.DeviceBindResponse
import com.drarevex.telemedicinepatient.network.model.response.DeviceListResponse
import com.drarevex.telemedicinepatient.network.model.response.DeviceUnbindResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceService {
    @POST("device/bind")
    suspend fun bindBleDevice(@Body body: BleDeviceBindRequest): Response<PhrResponse<DeviceBindResponse>>

    /**
     * This call shares IoTDeviceBindRequest with bindIoTDevice and differs only in its path.
     * Unlike bindBleDevice, its data is untyped.
     */
    @POST("device/fora/bind")
    suspend fun bindForaDevice(@Body body: IoTDeviceBindRequest): Response<PhrResponse<Any>>

    @POST("device/internet/bind")
    suspend fun bindIoTDevice(@Body body: IoTDeviceBindRequest): Response<PhrResponse<Any>>

    /**
     * It uses the same request and response types as unbind, so choosing the correct path is what
     * separates the two device families.
     */
    @POST("device/fora/unbind")
    suspend fun foraUnbind(@Body body: DeviceUnbindRequest): Response<PhrResponse<DeviceUnbindResponse>>

    @POST("device/list")
    suspend fun getDeviceList(): Response<PhrResponse<DeviceListResponse>>

    /**
     * It returns the same DeviceListResponse shape as getDeviceList.
     */
    @POST("device/fora/list")
    suspend fun getForaDeviceList(): Response<PhrResponse<DeviceListResponse>>

    @POST("device/unbind")
    suspend fun unbind(@Body body: DeviceUnbindRequest): Response<PhrResponse<DeviceUnbindResponse>>

}
