/*
 * Gives the prescription screen a set of factory functions, each returning a NavDirections object
 * by passing its arguments, unchanged and in the same order, to the function of the same name on
 * HomeNavDirections. Nothing is stored and no function depends on another, so they may be called
 * in any order. Default values are declared here, so when a caller leaves out an argument,
 * HomeNavDirections receives the default written in this class.
 */
package com.drarevex.telemedicinepatient.ui.home.prescription

import androidx.navigation.NavDirections

import com.drarevex.telemedicinepatient.HomeNavDirections
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.RefundState
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailArgs
import com.drarevex.telemedicinepatient.ui.home.chat.ChatMessageData
import com.drarevex.telemedicinepatient.ui.home.chooseResult.ChooseResultType
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData

/**
 * The private constructor stops instances from being made, so every function is reached through
 * the companion object.
 */
class PrescriptionFragmentDirections private constructor() {
  /**
   * Functions are called on the class name, for example
   * PrescriptionFragmentDirections.actionToPrescription(appointmentId, companyId), which returns
   * whatever HomeNavDirections.actionToPrescription returns for the same two strings.
   */
  companion object {
    public fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    public fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    public fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    public fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * paymentStatus and totalAmount default to the four-character string "null", not to Kotlin
     * null. Leaving them out therefore sends that string, while passing null sends a real null,
     * and the receiving screen sees two different values. hasToken defaults to true.
     */
    public fun actionToWebView(
      url: String,
      header: String?,
      paymentStatus: String? = "null",
      hasToken: Boolean = true,
      totalAmount: String? = "null",
    ): NavDirections = HomeNavDirections.actionToWebView(url, header, paymentStatus,
        hasToken, totalAmount)

    /**
     * Only url is required. header may be null, and closeByPhrHost is false unless the caller sets
     * it.
     */
    public fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false,
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    public fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    public fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    public fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    public fun actionToDepartmentInfo(
      company: CompanyInfoData,
      departmentId: String,
      departmentName: String,
    ): NavDirections = HomeNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)

    public fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections =
        HomeNavDirections.actionToDoctorInfo(doctor)

    public fun actionToChooseDept(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToChooseDept(company)

    public fun actionToSymptom(): NavDirections = HomeNavDirections.actionToSymptom()

    public fun actionToSymptomConsult(): NavDirections = HomeNavDirections.actionToSymptomConsult()

    public fun actionToChooseNhiDept(): NavDirections = HomeNavDirections.actionToChooseNhiDept()

    public fun actionToChooseResult(chooseType: ChooseResultType): NavDirections =
        HomeNavDirections.actionToChooseResult(chooseType)

    /**
     * tagIds defaults to null, which is a different value from an empty array. Whichever one the
     * caller gives is forwarded as it is.
     */
    public fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
        NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

    public fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * The tab here is a String with default "10", while actionToDeviceFragment below takes an Int
     * tabValue with default 0. Neither value is converted into the other in this class.
     */
    public fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    public fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
        HomeNavDirections.actionToDeviceFragment(tabValue)

    public fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToIoTDevice(deviceData)

    public fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToBluetoothDevice(deviceData)

    public fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToGoogleConnect(deviceData)

    /**
     * isForce defaults to false. actionToForceChangePassword takes no argument and calls a
     * separate HomeNavDirections function, so setting isForce to true here is not the same call as
     * that one.
     */
    public fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    public fun actionToForceChangePassword(): NavDirections =
        HomeNavDirections.actionToForceChangePassword()

    public fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * familyMember may be left out, in which case null is forwarded.
     */
    public fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    public fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    public fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * showShareHealthDiary is false unless the caller asks for it. The appointment itself is
     * required and cannot be null.
     */
    public fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean =
        false): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
        showShareHealthDiary)

    public fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

    /**
     * All four parameters must be supplied. appointmentId may be null, but fileList may not, so a
     * caller with no files must pass an empty array.
     */
    public fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>,
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient,
        enableUpload, fileList)

    /**
     * refund is required, while appointmentId may be null.
     */
    public fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections =
        HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    public fun actionToAppointmentSuccess(): NavDirections = HomeNavDirections.actionToAppointmentSuccess()

    public fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    public fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    public fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    public fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * setUpAppointmentData and pendingFileList are nullable but have no defaults, so a caller
     * without them must pass null explicitly.
     */
    public fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?,
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,
        setUpAppointmentData, pendingFileList)

    public fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    public fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    /**
     * Both identifiers are non-null strings. By contrast, actionToAppointmentPrescription below
     * takes no arguments.
     */
    public fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId, companyId)

    public fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    /**
     * appointment is required, while appointmentEndId may be null and has no default.
     */
    public fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
        NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * outpatientId and isConsult are required. The doctor type name and thumbnail URL may be null.
     */
    public fun actionToAppointment(
      outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?,
    ): NavDirections = HomeNavDirections.actionToAppointment(outpatientId, isConsult,
        doctorTypeName, doctorThumbnailURL)

    public fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

    public fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

    /**
     * joinCode may be null. actionToJoinForwardService, below, takes no code at all.
     */
    public fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    public fun actionToJoinForwardService(): NavDirections =
        HomeNavDirections.actionToJoinForwardService()

    /**
     * type is a required string and is forwarded without any check in this class.
     */
    public fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * Both account and countryCode are required non-null strings, passed on in that order.
     */
    public fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
