/*
 * Offers the navigation actions reachable from the authorization-success screen as functions on a
 * companion object. Each function returns the NavDirections from the HomeNavDirections function of
 * the same name, passing its arguments through in the same order. Nothing is stored, so the calls
 * can come in any order. Default values declared here are applied before delegating, so a caller
 * that omits an argument gets the value written in this file.
 */
package com.drarevex.telemedicinepatient.ui.home.authorization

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
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class AuthorizationSuccessFragmentDirections private constructor() {
  companion object {
    /**
     * Functions without parameters, such as this one, only forward the call.
     */
    fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * paymentStatus and totalAmount default to the four-letter text "null", not a Kotlin null, so
     * omitting them passes that string; hasToken defaults to true, and header may be null.
     */
    fun actionToWebView(
      url: String,
      header: String?,
      paymentStatus: String? = "null",
      hasToken: Boolean = true,
      totalAmount: String? = "null"
    ): NavDirections = HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken,
        totalAmount)

    /**
     * Unlike actionToWebView, this takes no payment arguments; closeByPhrHost defaults to false.
     */
    fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    /**
     * The OutpatientType chosen by the caller is forwarded unchanged.
     */
    fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    /**
     * The department is identified by its company plus both an id and a name, and none of them may
     * be null.
     */
    fun actionToDepartmentInfo(
      company: CompanyInfoData,
      departmentId: String,
      departmentName: String
    ): NavDirections = HomeNavDirections.actionToDepartmentInfo(company, departmentId,
        departmentName)

    fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections =
        HomeNavDirections.actionToDoctorInfo(doctor)

    fun actionToChooseDept(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToChooseDept(company)

    fun actionToSymptom(): NavDirections = HomeNavDirections.actionToSymptom()

    fun actionToSymptomConsult(): NavDirections = HomeNavDirections.actionToSymptomConsult()

    fun actionToChooseNhiDept(): NavDirections = HomeNavDirections.actionToChooseNhiDept()

    fun actionToChooseResult(chooseType: ChooseResultType): NavDirections =
        HomeNavDirections.actionToChooseResult(chooseType)

    /**
     * tagIds is optional and passes null when omitted.
     */
    fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
        NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

    fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * The tab argument is a String here, while actionToDeviceFragment takes an Int tabValue that
     * defaults to 0.
     */
    fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
        HomeNavDirections.actionToDeviceFragment(tabValue)

    /**
     * actionToIoTDevice, actionToBluetoothDevice and actionToGoogleConnect share the
     * HealthDeviceData argument, so the function chosen, not the data, picks the destination.
     */
    fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToIoTDevice(deviceData)

    fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToBluetoothDevice(deviceData)

    fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToGoogleConnect(deviceData)

    /**
     * isForce defaults to false; actionToForceChangePassword is a separate action that takes no
     * argument.
     */
    fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    fun actionToForceChangePassword(): NavDirections = HomeNavDirections.actionToForceChangePassword()

    fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * familyMember is null when omitted.
     */
    fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * appointment must be non-null here, unlike in actionToAuthorizationSuccess;
     * showShareHealthDiary defaults to false.
     */
    fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean = false):
        NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
        showShareHealthDiary)

    fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

    /**
     * No argument has a default, so every one must be given, though appointmentId may be null.
     */
    fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    /**
     * refund is required, while appointmentId may be null.
     */
    fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections =
        HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    fun actionToAppointmentSuccess(): NavDirections =
        HomeNavDirections.actionToAppointmentSuccess()

    fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    /**
     * This accepts a null Appointment, which matches the nullable field of
     * AuthorizationSuccessFragmentArgs.
     */
    fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * Only chargeDetailData must be non-null; the request and the pending file list may be null
     * but have no default.
     */
    fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,
        setUpAppointmentData, pendingFileList)

    fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    /**
     * Both ids are required non-null strings, unlike in actionToFileList, where appointmentId may
     * be null.
     */
    fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId, companyId)

    fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    /**
     * appointment is required, while appointmentEndId may be null.
     */
    fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?): NavDirections =
        HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * Both doctor fields may be null; outpatientId and isConsult are required.
     */
    fun actionToAppointment(
      outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?
    ): NavDirections = HomeNavDirections.actionToAppointment(outpatientId, isConsult,
        doctorTypeName, doctorThumbnailURL)

    fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

    fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

    /**
     * joinCode is nullable but has no default, so callers must pass null explicitly when they have
     * no code.
     */
    fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    fun actionToJoinForwardService(): NavDirections = HomeNavDirections.actionToJoinForwardService()

    /**
     * type is a free String that is passed through without any check here.
     */
    fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * Both account and countryCode are required and non-null.
     */
    fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
