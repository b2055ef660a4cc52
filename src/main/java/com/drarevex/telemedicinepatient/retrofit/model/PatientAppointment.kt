/*
 * Describes one appointment as Gson reads it from JSON, nesting meeting, outpatient, doctor,
 * payment-detail and file records; PatientGetAppointmentData wraps a list of these.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * absent from the JSON keep these defaults; the three dPay fields map JSON keys spelled
 * differently.
 */
data class PatientAppointment(
    val _id: String = "",
    val expectedStartTime: String = "",
    val remark: String = "",
    val meetingData: List<MeetingData> = listOf(),
    val outpatientId: OutpatientId = OutpatientId(),
    val patientId: String = "",
    val sequence: Int = 0,
    val isCheckIn: Boolean = false,
    val needAuthPayment: Boolean = false,
    val status: String = "",
    val sortNumber: Int = 0,
    val consultingDoctorId: List<ConsultingDoctor> = listOf(),
    val agreementScreenshotID: String? = "",
    val userApproveAgreementURL: String? = "",
    @SerializedName("Dpay_authorizationStatus")
    val dPayAuthorizationStatus: String? = "",
    @SerializedName("Dpay_debitStatus")
    val dPayDebitStatus: String? = "",
    @SerializedName("dpayDetailId")
    val dPayDetailId: List<DPayDetailId>? = listOf(),
    val packageName: String? = "",
    val packageAmount: Int? = 0,
    val transformData: TransformData? = TransformData(),
    val fileManagementID: List<FileManagementId>? = listOf()
)
