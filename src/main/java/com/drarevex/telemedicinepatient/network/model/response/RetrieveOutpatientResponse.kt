/*
 * Defines the Gson model for one outpatient session returned by the server, with the linked
 * department, the doctor and the doctor's company nested as objects. Because every constructor
 * parameter has a default, Kotlin emits a no-argument constructor, so Gson keeps these defaults
 * for keys missing from the JSON. A key sent as an explicit JSON null still overwrites its default
 * with null. Callers therefore null-check even fields whose default is non-null. The only
 * behaviour is getOutpatientType, which turns the raw type string into an OutpatientType.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.google.gson.annotations.SerializedName

/**
 * The JSON "_id" maps to id and "isApplyToDpay" maps to isApplyToDPay; every other property uses
 * its own name as the key. Boolean flags default to false and object fields to empty instances,
 * but numbers, strings and lists default to null.
 */
data class RetrieveOutpatientResponse(

    @SerializedName("_id")
    val id: String? = null,

    val code: String? = null,
    val departmentId: DepartmentId? = DepartmentId(),
    val department: String? = null,
    val roomCode: String? = null,
    val isApplyToVHC: Boolean? = false,

    @SerializedName("isApplyToDpay")
    val isApplyToDPay: Boolean? = false,

    val isCounselingClinic: Boolean? = false,
    val counselingPrice: Int? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val expectedCountdownTimeInMinutes: Int? = null,
    val doctorName: String? = null,
    val doctorIntro: String? = null,
    val doctorId: DoctorId? = DoctorId(),
    val type: String? = null,
    val agreementStep: String? = null,
    val status: String? = null,
    val signUpNumber: Int? = null,
    val numberLimit: Int? = null,
    val isFullRegistered: Boolean? = false,
    val isCloseVideoRecording: Boolean? = false,
    val videoRecordingStoragePeriod: Int? = null,
    val preChargeItems: List<ChargeItem>? = null,
    val postChargeItems: List<ChargeItem>? = null,
    val preChargePackageId: ChargePackageId? = null,
    val postChargePackageId: ChargePackageId? = null,
    val isHideInHPlusApp: Boolean? = false,
    val batchNo: String? = null,
    val creator: String? = null,
    val modifier: String? = null,
    val valid: Boolean? = false,
    val modifyTime: String? = null,
    val createTime: String? = null,
    val appDeeplink: String? = null,
    val visitMethods: List<String>? = null,
) {
    // Recomputed on every call from the raw type string via OutpatientType.fromCode, so it
    // reflects whatever type held at deserialization; when type is null, the result is whatever
    // fromCode returns for null.
    fun getOutpatientType(): OutpatientType = OutpatientType.fromCode(type)

    // Despite the Id suffix, this holds an object with its own "_id" rather than a bare string.
    // promoCodeId is typed Any, so Gson fills it with whatever shape the JSON has, such as a
    // String, a Double or a map.
    data class DepartmentId(

        @SerializedName("_id")
        val id: String? = null,

        val promoCodeId: Any? = null
    )

    // Also an expanded object rather than an id string. Most list fields default to emptyList(),
    // but serviceGroupId defaults to null, and an explicit JSON null makes any of them null.
    data class DoctorId(

        @SerializedName("_id")
        val id: String? = null,

        val isConnectNote: String? = null,
        val branchTag: String? = null,
        val code: String? = null,
        val role: List<Int>? = emptyList(),
        val isReceiveNotification: Boolean? = false,
        val isInMeeting: Boolean? = false,
        val serviceGroupId: List<String>? = null,
        val apnToken: List<String>? = emptyList(),
        val apnDebugToken: List<String>? = emptyList(),
        val fcmToken: List<String>? = emptyList(),
        val accountId: String? = null,
        val name: String? = null,
        val companyId: CompanyId? = null,
        val department: String? = null,
        val departmentCode: String? = null,
        val hospital: String? = null,
        val hospitalCode: String? = null,
        val currentMibevoPin: String? = null,
        val currentMibevoRoomUrl: String? = null,
        val meetingNumber: String? = null,
        val appName: String? = null,
        val platform: String? = null,
        val version: String? = null,
        val meetingStartTime: String? = null,
        val voipToken: List<String>? = emptyList(),
        val enableAPPFeatures: List<String>? = emptyList(),
        val isLogOut: Boolean? = false,
        val departmentId: String? = null,
        val currentMibevoRoomId: String? = null,
        val briefIntro: String? = null,
        val richText: String? = null,
        val typeIds: List<String>? = emptyList(),
        val photoFile: String? = null,
        val photoFileName: String? = null,
        val photoFileType: String? = null,
    ) {
        // The lowercase JSON keys "displayname" and "fullname" map to camel-case properties here.
        // location defaults to an empty Location() and the list fields to emptyList(), with the
        // same JSON null caveat as the enclosing types.
        data class CompanyId(

            @SerializedName("_id")
            val id: String? = null,

            val location: Location? = Location(),
            val outpatientLimit: Int? = null,
            val code: String? = null,
            val region: String? = null,

            @SerializedName("displayname")
            val displayName: String? = null,

            @SerializedName("fullname")
            val fullName: String? = null,

            val isOpenAppointment: Boolean? = false,
            val clientCode: String? = null,
            val hospitalCode: String? = null,
            val isSyncAppointment: Boolean? = false,
            val agreementURL: String? = null,
            val accountLimit: Int? = null,
            val syncAppointmentDays: Int? = null,
            val brief: String? = null,
            val patientAPPScheduleTab: List<String>? = emptyList(),
            val type: String? = null,
            val isShowInConsultingAppointment: Boolean? = false,
            val isShowInPCC: Boolean? = false,
            val haAccount: String? = null,
            val vhcHospitalToken: String? = null,
            val isOpenReportSending: Boolean? = false,
            val reportRecipientEmail: String? = null,
            val thumbnail: String? = null,
            val counties: String? = null,
            val districts: String? = null,
            val enabledOutpatientType: List<String>? = emptyList(),
            val isCloudHisHospital: Boolean? = false,
        )
    }
}
