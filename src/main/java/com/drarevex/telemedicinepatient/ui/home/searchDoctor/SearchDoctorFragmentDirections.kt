/*
 * Gives the search-doctor screen a fixed set of navigation actions, each returning a NavDirections
 * for a navigation controller to carry out. Every function forwards its arguments unchanged, in
 * the same order, to the function of the same name on HomeNavDirections and returns that result,
 * so the destination and argument bundle come from there. No state is kept here and the functions
 * can be called in any order. Default parameter values are declared on this side, so a caller that
 * omits an argument gets the value written here. That value is then passed explicitly to
 * HomeNavDirections.
 */
package com.drarevex.telemedicinepatient.ui.home.searchDoctor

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
 * The private constructor means the class is never instantiated, so the actions are reached only
 * through the companion object, as in SearchDoctorFragmentDirections.actionToSearchDoctor().
 */
class SearchDoctorFragmentDirections private constructor() {
  /**
   * Each member is a one-expression delegate with no branching, so none of them can return a
   * different NavDirections than the matching HomeNavDirections call would.
   */
  companion object {
    public fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    public fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    public fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    public fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * The paymentStatus and totalAmount defaults are the four-character text "null", not a Kotlin
     * null reference. A call with only url and header therefore forwards that text, together with
     * hasToken as true.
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
     * When closeByPhrHost is omitted, false is forwarded.
     */
    public fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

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
     * The tagIds argument is nullable and defaults to null, so a caller can pass only the company.
     * In that case the null is forwarded explicitly.
     */
    public fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
        NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

    public fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * The tab argument is a String, not a number. Its default is forwarded as given.
     */
    public fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    /**
     * Unlike actionToSyncDevice, this action takes its tab as an Int, with a default of 0.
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
     * A call with no argument forwards isForce as false. The separate actionToForceChangePassword
     * below takes no argument at all.
     */
    public fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    public fun actionToForceChangePassword(): NavDirections =
        HomeNavDirections.actionToForceChangePassword()

    public fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * The familyMember argument may be null and defaults to null. Calling this with no argument
     * still produces valid directions.
     */
    public fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    public fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    public fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * The showShareHealthDiary argument defaults to false, so only the appointment is required.
     */
    public fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean =
        false): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
        showShareHealthDiary)

    public fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

    /**
     * None of the four arguments has a default, so every caller must supply fileList. The
     * appointmentId argument may be null, but the array itself may not.
     */
    public fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    /**
     * The appointmentId argument may be null. The refund state is required.
     */
    public fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections
        = HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    public fun actionToAppointmentSuccess(): NavDirections =
        HomeNavDirections.actionToAppointmentSuccess()

    public fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    public fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    /**
     * This action accepts a null appointment, whereas actionToAppointmentResult and
     * actionToPendingPayment require a non-null one.
     */
    public fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    public fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * The chargeDetailData argument is required. The appointment request and pending file array
     * are both nullable and have no defaults, so callers must pass them, even if only as null.
     */
    public fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,
        setUpAppointmentData, pendingFileList)

    public fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    public fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    public fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId, companyId)

    public fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    /**
     * The appointment is required, but appointmentEndId may be null.
     */
    public fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
        NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * None of these arguments has a default. Only the two name and thumbnail strings accept null.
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
     * The joinCode argument is nullable without a default, so a caller with no code must pass null
     * explicitly.
     */
    public fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    public fun actionToJoinForwardService(): NavDirections =
        HomeNavDirections.actionToJoinForwardService()

    /**
     * The type argument is a free-form String, forwarded without any check here.
     */
    public fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * Both account and countryCode are non-null Strings. They are forwarded in the same order they
     * are received.
     */
    public fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
