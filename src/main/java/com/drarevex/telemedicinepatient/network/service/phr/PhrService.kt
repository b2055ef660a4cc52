/*
 * Declares the Retrofit calls for personal health record data: reading the sync status and measure
 * categories, updating a measure record, and uploading readings from app devices, manual entry or
 * cloud sources. Every call is a POST returning the raw Response around a PhrResponse envelope.
 * The two read calls send no body and return lists.
 */
package com.drarevex.telemedicinepatient.network.service.phr

import com.drarevex.telemedicinepatient.network.model.request.UpdateMeasureRecordRequest
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.network.model.request.UploadAppManualDataRequest
import com.drarevex.telemedicinepatient.network.model.request.UploadCloudHealthDataRequest
import com.drarevex.telemedicinepatient.network.model.response.GetHealthDataSyncStatusResponse
import com.drarevex.telemedicinepatient.network.model.response.GetMeasureCategoryResponse
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.model.response.UploadDataResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PhrService {
    /**
     * This call sends no body and returns one GetHealthDataSyncStatusResponse per list entry.
     */
    @POST("phr/getHealthDataSyncStatus")
    suspend fun getHealthDataSyncStatus(): Response<PhrResponse<List<GetHealthDataSyncStatusResponse>>>

    @POST("phr/getMeasureCategory")
    suspend fun getMeasureCategory(): Response<PhrResponse<List<GetMeasureCategoryResponse>>>

    @POST("phr/updateMeasureRecord")
    suspend fun updateMeasureRecord(@Body body: UpdateMeasureRecordRequest): Response<PhrResponse<Any>>

    /**
     * Device and cloud uploads both return an UploadDataResponse, while a manual upload returns
     * untyped data.
     */
    @POST("phr/uploadAppDeviceData")
    suspend fun uploadAppDeviceData(@Body body: UploadAppDeviceDataRequest): Response<PhrResponse<UploadDataResponse>>

    /**
     * The data is Any, so nothing typed comes back from a manual upload.
     */
    @POST("phr/uploadAppManualData")
    suspend fun uploadAppManualData(@Body body: UploadAppManualDataRequest): Response<PhrResponse<Any>>

    @POST("phr/uploadCloudHealthData")
    suspend fun uploadCloudHealthData(@Body body: UploadCloudHealthDataRequest): Response<PhrResponse<UploadDataResponse>>

}
