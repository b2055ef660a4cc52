/*
 * Supplies the file-list dialog's navigation actions by forwarding each call, with its arguments
 * in the same order and unchanged, to the same-named HomeNavDirections method and returning the
 * NavDirections it builds. The class holds no state, and every function sits in the companion
 * object, so callers write FileListDialogDirections.actionToX(...) without an instance. Defaults
 * declared here are filled in before forwarding, because each call passes every argument on
 * explicitly. Any default HomeNavDirections may declare is therefore never used from here.
 */
package com.drarevex.telemedicinepatient.ui.file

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
 * The private constructor blocks instantiation, leaving the companion functions as the only entry
 * point.
 */
class FileListDialogDirections private constructor() {
  public companion object {
    public fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    public fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    public fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    public fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * paymentStatus and totalAmount default to the four-character string "null", not a Kotlin
     * null. A caller that omits them sends that non-null text, and must pass null explicitly to
     * send a real null. hasToken is true unless given.
     */
    public fun actionToWebView(
      url: String,
      header: String?,
      paymentStatus: String? = "null",
      hasToken: Boolean = true,
      totalAmount: String? = "null",
    ): NavDirections = HomeNavDirections.actionToWebView(url,header,paymentStatus,hasToken,totalAmount)

    /**
     * closeByPhrHost is false when omitted, so a plain call with only url and header sends false.
     */
    public fun actionToWebViewDialog(url: String, header: String?, closeByPhrHost: Boolean =
        false): NavDirections = HomeNavDirections.actionToWebViewDialog(url,header,closeByPhrHost)

    public fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    public fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    public fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    /**
     * departmentId and departmentName are both String, so swapping them still compiles. The order
     * here must match the forwarded call.
     */
    public fun actionToDepartmentInfo(
      company: CompanyInfoData,
      departmentId: String,
      departmentName: String,
    ): NavDirections = HomeNavDirections.actionToDepartmentInfo(company,departmentId,departmentName)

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
     * tagIds may be left out, which passes null. An array that is given is handed on as the same
     * reference.
     */
    public fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
        NavDirections = HomeNavDirections.actionToConsultPlan(company,tagIds)

    public fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * The default tab is the String "10", forwarded as text rather than as a number.
     */
    public fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    /**
     * tabValue is an Int, unlike the String tab of actionToSyncDevice, and defaults to 0.
     */
    public fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
        HomeNavDirections.actionToDeviceFragment(tabValue)

    public fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToIoTDevice(deviceData)

    public fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToBluetoothDevice(deviceData)

    public fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToGoogleConnect(deviceData)

    /**
     * isForce defaults to false. A forced change has its own argument-free action,
     * actionToForceChangePassword, below.
     */
    public fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    public fun actionToForceChangePassword(): NavDirections = HomeNavDirections.actionToForceChangePassword()

    public fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * familyMember is optional and nullable, so actionToFamilyMember() forwards null.
     */
    public fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    public fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    public fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * showShareHealthDiary is false unless the caller sets it, while appointment must be non-null.
     */
    public fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean =
        false): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,showShareHealthDiary)

    public fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

    /**
     * appointmentId accepts null, but isByPatient, enableUpload and fileList are required. An
     * empty fileList array is still a valid argument.
     */
    public fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>,
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId,isByPatient,enableUpload,fileList)

    /**
     * refund comes before appointmentId, and only appointmentId may be null.
     */
    public fun actionToAppointmentCancel(refund: RefundState,
        appointmentId: String?): NavDirections =
        HomeNavDirections.actionToAppointmentCancel(refund,appointmentId)

    public fun actionToAppointmentSuccess(): NavDirections =
        HomeNavDirections.actionToAppointmentSuccess()

    public fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    public fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    /**
     * Unlike actionToAppointmentResult and actionToPendingPayment, this action accepts a null
     * Appointment.
     */
    public fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    public fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * chargeDetailData is required, while setUpAppointmentData and pendingFileList can each be
     * null independently.
     */
    public fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?,
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,setUpAppointmentData,pendingFileList)

    public fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    public fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    /**
     * Both parameters are String, so passing companyId first would compile. The forwarded order is
     * appointmentId, then companyId.
     */
    public fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId,companyId)

    public fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    /**
     * appointment must be non-null, but appointmentEndId may be null.
     */
    public fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
        NavDirections = HomeNavDirections.actionToPendingPayment(appointment,appointmentEndId)

    /**
     * Only outpatientId and isConsult are required. Both doctor fields may be null and are
     * forwarded in the order shown.
     */
    public fun actionToAppointment(
      outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?,
    ): NavDirections = HomeNavDirections.actionToAppointment(outpatientId,isConsult,doctorTypeName,doctorThumbnailURL)

    public fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

    public fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

    /**
     * joinCode is nullable and has no default, so callers must pass null explicitly when they have
     * no code.
     */
    public fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    public fun actionToJoinForwardService(): NavDirections =
        HomeNavDirections.actionToJoinForwardService()

    public fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * account and countryCode are both String, so the compiler cannot catch a swap. The order must
     * be account, then countryCode.
     */
    public fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account,countryCode)
  }
}
