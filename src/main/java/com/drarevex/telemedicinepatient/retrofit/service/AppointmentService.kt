/*
 * Declares the appointment endpoints as Retrofit suspend functions that post form fields, or no
 * body for the list and lookup calls, and return the raw Response around a BaseResponse envelope.
 * Payload types differ from call to call: a typed model, Any, or a star projection that lets
 * callers read the payload only as Any?. Two overloads share the hospitalSyncCreate path and
 * differ only in the fields they send.
 */
package com.drarevex.telemedicinepatient.retrofit.service

import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.CreateAppointmentData
import com.drarevex.telemedicinepatient.retrofit.model.GetAppointmentStatusListData
import com.drarevex.telemedicinepatient.retrofit.model.GetPaymentTypeData
import com.drarevex.telemedicinepatient.retrofit.model.PatientGetAppointmentData
import com.drarevex.telemedicinepatient.retrofit.model.QueryProgressData
import com.drarevex.telemedicinepatient.retrofit.model.QueryRecordsData
import com.drarevex.telemedicinepatient.retrofit.model.RetrieveAppointmentData

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AppointmentService {

    @FormUrlEncoded
    @POST("appointment/create")
    suspend fun create(
        @Field("patientId") patientId: String,
        @Field("outpatientId") outpatientId: String
    ): Response<BaseResponse<CreateAppointmentData>>

    /**
     * The token is sent under the upper-case field name VHCToken, which does not match the
     * parameter name.
     */
    @FormUrlEncoded
    @POST("appointment/update")
    suspend fun update(
        @Field("appointmentId") appointmentId: String,
        @Field("VHCToken") vhcToken: String,
        @Field("patientPID") patientPID: String
    ): Response<BaseResponse<*>>


    /**
     * This overload and the next post to the same path, and Kotlin picks one by its arguments: two
     * strings send patientId and outpatientId, while one string sends appointmentId.
     */
    @FormUrlEncoded
    @POST("appointment/hospitalSyncCreate")
    suspend fun hospitalSyncCreate(
        @Field("patientId") patientId: String,
        @Field("outpatientId") outpatientId: String
    ): Response<BaseResponse<CreateAppointmentData>>


    /**
     * Returns BaseResponse<Any> instead of the CreateAppointmentData payload of the two-field
     * overload.
     */
    @FormUrlEncoded
    @POST("appointment/hospitalSyncCreate")
    suspend fun hospitalSyncCreate(
        @Field("appointmentId") appointmentId: String
    ): Response<BaseResponse<Any>>

    /**
     * Every value is a string, including size and image data, and form encoding percent-escapes
     * the plus, slash and equals signs of the base64 image, so the body grows beyond the base64
     * length. Field names use the capitalised ID spelling.
     */
    @FormUrlEncoded
    @POST("appointment/saveAgreement")
    suspend fun saveAgreement(
        @Field("customerID") customerID: String,
        @Field("appointmentID") appointmentID: String,
        @Field("userApproveAgreementURL") userApproveAgreementURL: String,
        @Field("imgTime") imgTime: String,
        @Field("imgTimezone") imgTimezone: String,
        @Field("imgSize") imgSize: String,
        @Field("imgData") imgData: String, // base64 image string
        @Field("imgFormat") imgFormat: String
    ): Response<BaseResponse<*>>


    @FormUrlEncoded
    @POST("appointment/hospitalSyncCancel")
    suspend fun hospitalSyncCancel(
        @Field("appointmentId") appointmentId: String
    ): Response<BaseResponse<Any>>

    /**
     * Takes no fields, so it is not form-encoded, and the same holds for patientGet, queryRecords,
     * getPaymentTypeList and getAppointmentRecordForPatient.
     */
    @POST("appointment/getStatusList")
    suspend fun getStatusList(
    ): Response<BaseResponse<GetAppointmentStatusListData>>


    @FormUrlEncoded
    @POST("appointment/updateStatus")
    suspend fun updateStatus(
        @Field("status") status: String,
        @Field("appointmentId") appointmentId: String
    ): Response<BaseResponse<*>>


    @FormUrlEncoded
    @POST("appointment/queryProgress")
    suspend fun queryProgress(
        @Field("outpatientId") outpatientId: String,
    ): Response<BaseResponse<QueryProgressData>>

    @FormUrlEncoded
    @POST("appointment/retrieve")
    suspend fun retrieve(
        @Field("appointmentId") appointmentId: String,
    ): Response<BaseResponse<RetrieveAppointmentData>>


    @FormUrlEncoded
    @POST("appointment/cancel")
    suspend fun cancel(
        @Field("appointmentId") appointmentId: String,
    ): Response<BaseResponse<Any>>


    /**
     * 病患取得預約資料
     */
    @POST("appointment/patientGet")
    suspend fun patientGet(
    ): Response<BaseResponse<PatientGetAppointmentData>>


    /**
     * 病患查詢預約紀錄
     */
    @POST("appointment/queryRecords")
    suspend fun queryRecords(
    ): Response<BaseResponse<List<QueryRecordsData>>>

    /**
     * 取得付款型態 List
     */
    @POST("appointment/getPaymentTypeList")
    suspend fun getPaymentTypeList(
    ): Response<BaseResponse<GetPaymentTypeData>>


    /**
     * Parses into the same PatientGetAppointmentData model as patientGet, though it posts to a
     * different path.
     */
    @POST("appointment/getAppointmentRecordForPatient")
    suspend fun getAppointmentRecordForPatient(
    ): Response<BaseResponse<PatientGetAppointmentData>>

}
