/*
 * Gives the payment failure screen its navigation actions by passing every call straight to the
 * function of the same name on HomeNavDirections. As a result, this screen reaches the same shared
 * home destinations as the other screens. Callers use the companion functions and hand the
 * returned NavDirections to a NavController. Arguments and their defaults pass through unchanged,
 * so HomeNavDirections decides the destination and the argument bundle. Each function here needs a
 * matching HomeNavDirections function with the same parameters, or the file will not compile.
 */
package com.drarevex.telemedicinepatient.ui.home.fullMessage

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
 * The constructor is private, so no instance can be created and the companion functions are the
 * only entry point.
 */
class PaymentFailFragmentDirections private constructor() {
  companion object {
    public fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    public fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    public fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    public fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * When paymentStatus or totalAmount is omitted, the web view receives the four-character text
     * "null" rather than a Kotlin null reference. hasToken defaults to true, so a caller has to
     * opt out explicitly.
     */
    public fun actionToWebView(
      url: String,
      header: String?,
      paymentStatus: String? = "null",
      hasToken: Boolean = true,
      totalAmount: String? = "null"
    ): NavDirections = HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken,
        totalAmount)

    /**
     * closeByPhrHost defaults to false, so a call with only url and header forwards false.
     */
    public fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    /**
     * outpatientType has no default, so every caller must choose a type for the company search.
     */
    public fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    public fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    public fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    public fun actionToDepartmentInfo(
      company: CompanyInfoData,
      departmentId: String,
      departmentName: String
    ): NavDirections = HomeNavDirections.actionToDepartmentInfo(company, departmentId,
        departmentName)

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
     * When tagIds is omitted it is forwarded as null, which differs from an empty array.
     */
    public fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
        NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

    public fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * The default tab is the text "10", which is forwarded as a string and not parsed as a number.
     */
    public fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    /**
     * tabValue defaults to 0 when the caller gives no tab index.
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
     * isForce defaults to false. The separate actionToForceChangePassword below takes no argument
     * at all.
     */
    public fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    public fun actionToForceChangePassword(): NavDirections =
        HomeNavDirections.actionToForceChangePassword()

    public fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * familyMember is nullable and defaults to null, so the call can be made with no member data.
     */
    public fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    public fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    public fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * showShareHealthDiary defaults to false, so callers that omit it open the result without the
     * share option.
     */
    public fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean =
        false): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
        showShareHealthDiary)

    public fun actionToShareHealthDiary(): NavDirections =
        HomeNavDirections.actionToShareHealthDiary()

    /**
     * appointmentId may be null, but fileList must be a non-null array, which can be empty.
     */
    public fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    /**
     * refund has no default and appointmentId is nullable with no default, so both must always be
     * supplied.
     */
    public fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?):
        NavDirections = HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    public fun actionToAppointmentSuccess(): NavDirections =
        HomeNavDirections.actionToAppointmentSuccess()

    public fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    public fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    public fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    public fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * setUpAppointmentData and pendingFileList are nullable but have no defaults, so callers must
     * pass null explicitly when they have no value.
     */
    public fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,
        setUpAppointmentData, pendingFileList)

    /**
     * actionToPaymentFail and actionToPaymentFailNoTransactionId both take no arguments and lead
     * to two separate failure destinations.
     */
    public fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    public fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    public fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId, companyId)

    public fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    /**
     * appointmentEndId is nullable with no default, so a caller without an end id must still pass
     * null.
     */
    public fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
        NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * Only outpatientId and isConsult are required. The doctor type name and thumbnail URL may be
     * null but must still be passed.
     */
    public fun actionToAppointment(
      outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?
    ): NavDirections = HomeNavDirections.actionToAppointment(outpatientId, isConsult,
        doctorTypeName, doctorThumbnailURL)

    public fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

    public fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

    /**
     * joinCode may be null and has no default, so the caller must state that no code exists.
     */
    public fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    public fun actionToJoinForwardService(): NavDirections =
        HomeNavDirections.actionToJoinForwardService()

    public fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * account and countryCode are both non-null strings and are forwarded in that order.
     */
    public fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
