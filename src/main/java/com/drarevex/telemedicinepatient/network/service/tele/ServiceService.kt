/*
 * Declares Retrofit calls for files attached to appointments: upload, download by file id, delete
 * by file id, and listing by request body. Upload is multipart, and download returns the raw
 * stream instead of a TeleResponse. Delete and list use the usual envelope.
 */
package com.drarevex.telemedicinepatient.network.service.tele

import com.drarevex.telemedicinepatient.network.model.request.GetFileListRequest
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.network.model.response.TeleResponse
import com.drarevex.telemedicinepatient.network.model.response.UploadFileResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming

interface ServiceService {

    /**
     *  檔案管理-上傳檔案
     *
     * @param file MultipartBody.Part
     * @param appointmentID RequestBody
     * @param fileName RequestBody
     * @return Response<TeleResponse<UploadFileResponse>>
     */
    @Multipart
    @POST("/v1.0.2/service/uploadFile")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part("appointmentID") appointmentID: RequestBody,
        @Part("fileName") fileName: RequestBody
    ): Response<TeleResponse<UploadFileResponse>>

    /**
     *  檔案管理-透過檔案編號下載檔案
     *
     * @param fileManagementID String
     * @return Response<ResponseBody>
     */
    @Streaming
    @FormUrlEncoded
    @POST("/v1.0.2/service/downloadFile")
    suspend fun downloadFile(@Field("fileManagementID") fileManagementID: String): Response<ResponseBody>

    /**
     *  檔案管理-刪除檔案
     *
     * @param fileManagementID String
     * @return Response<TeleResponse<Any>>
     */
    @FormUrlEncoded
    @POST("/v1.0.2/service/deleteFile")
    suspend fun deleteFile(@Field("fileManagementID") fileManagementID: String): Response<TeleResponse<Any>>

    /**
     *  檔案管理-透過約診ID取得檔案清單
     *
     * @param body GetFileListRequest
     * @return Response<TeleResponse<List<GetFileListResponse>>>
     */
    @POST("/v1.0.2/service/getFileList")
    suspend fun getFileList(@Body body: GetFileListRequest): Response<TeleResponse<List<GetFileListResponse>>>
}
