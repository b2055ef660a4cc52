/*
 * Holds one company record decoded from a JSON response with Gson, where `_id`, `displayname` and
 * `fullname` are mapped onto differently named properties through SerializedName, and every
 * property is given a default value.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so a key
 * missing from the JSON keeps its default here; thumbnail is the only nullable property, and
 * location starts as a Location built with no arguments.
 */
data class GetCompanyListResponse(

    val outpatientLimit: Int = 0,

    @SerializedName("_id")
    val id: String = "",

    val type: String = "",

    val code: String = "",
    val clientCode: String = "",
    val hospitalCode: String = "",

    @SerializedName("displayname")
    val displayName: String = "",

    @SerializedName("fullname")
    val fullName: String = "",
    val address: String = "",

    val phone: String = "",
    val modifyTime: String = "",
    val createTime: String = "",

    val region: String = "",

    val brief: String = "",

    val isCloudHisHospital: Boolean = false,

    val isOpenAppointment: Boolean = false,

    val isSyncAppointment: Boolean = false,

    val syncAppointmentDays: String = "",

    val agreementURL: String = "",

    val accountLimit: String = "",

    val accountUsedNumber: String = "",

    val patientAPPScheduleTab: List<String> = emptyList(),

    val isShowInPCC: Boolean = false,

    val isShowInConsultingAppointment: Boolean = false,

    val reportRecipientEmail: String = "",

    val isOpenReportSending: Boolean = false,

    val thumbnail: String? = null,
    val location: Location = Location(),
)
