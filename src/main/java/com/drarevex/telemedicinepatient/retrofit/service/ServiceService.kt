/*
 * Declares appointment file endpoints: a multipart upload, form-posted list and delete, and a
 * streamed download that returns the raw body instead of a BaseResponse.
 */
package com.drarevex.telemedicinepatient.retrofit.service

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetFileListData
import com.drarevex.telemedicinepatient.retrofit.model.UploadFileData

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming

interface ServiceService {

    /**
     * The unnamed part must be a MultipartBody.Part that carries its own name and filename.
     */
    @Multipart
    @POST("service/uploadFile")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part("appointmentID") appointmentID: RequestBody
    ): Response<BaseResponse<UploadFileData>>

    @FormUrlEncoded
    @POST("service/getFileList")
    suspend fun getFileList(
        @Field("appointmentID") appointmentID: String
    ): Response<BaseResponse<List<GetFileListData>>>

    @FormUrlEncoded
    @POST("service/deleteFile")
    suspend fun deleteFile(
        @Field("fileManagementID") fileManagementID: String
    ): Response<BaseResponse<Any>>

    /**
     * Streaming leaves the body unbuffered, so the caller must read and close it, and the argument
     * is sent as fileManagementID.
     */
    @Streaming
    @FormUrlEncoded
    @POST("service/downloadFile")
    suspend fun downloadFile(
        @Field("fileManagementID") appointmentID: String
    ): Response<ResponseBody>

}
