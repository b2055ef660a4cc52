/*
 * Builds NavDirections for leaving the company info dialog, each function forwarding its arguments
 * unchanged to the matching HomeNavDirections function, so the dialog reuses the home graph's
 * global actions. A caller gets a NavDirections here and hands it to a NavController, which does
 * the actual move. No state is kept: the class cannot be instantiated, and every function sits in
 * the companion object, so each result depends only on its arguments and the declared defaults.
 */
package com.drarevex.telemedicinepatient.ui.home.info

import androidx.`annotation`.CheckResult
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
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData

/**
 * The private constructor leaves the companion object as the only entry, so callers write
 * CompanyInfoDialogDirections.actionToX(...) with no instance.
 */
class CompanyInfoDialogDirections private constructor() {
  companion object {
    @CheckResult
    public fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    @CheckResult
    public fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    @CheckResult
    public fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    @CheckResult
    public fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * paymentStatus and totalAmount default to the text "null", not Kotlin null, so a null check
     * on the received value fails unless the caller passes null itself; hasToken defaults to true.
     */
    @CheckResult
    public fun actionToWebView(
      url: String,
      header: String?,
      paymentStatus: String? = "null",
      hasToken: Boolean = true,
      totalAmount: String? = "null"
    ): NavDirections = HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken,
        totalAmount)

    /**
     * closeByPhrHost stays false unless a caller passes true; url is required and header may be
     * null.
     */
    @CheckResult
    public fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    /**
     * OutpatientType has no default, so every search entry must state one.
     */
    @CheckResult
    public fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    @CheckResult
    public fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    @CheckResult
    public fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    /**
     * departmentId and departmentName travel beside the CompanyInfoData rather than inside it, and
     * nothing here checks that they belong to that company.
     */
    @CheckResult
    public fun actionToDepartmentInfo(
      company: CompanyInfoData,
      departmentId: String,
      departmentName: String
    ): NavDirections = HomeNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)

    @CheckResult
    public fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections =
        HomeNavDirections.actionToDoctorInfo(doctor)

    @CheckResult
    public fun actionToChooseDept(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToChooseDept(company)

    @CheckResult
    public fun actionToSymptom(): NavDirections = HomeNavDirections.actionToSymptom()

    @CheckResult
    public fun actionToSymptomConsult(): NavDirections = HomeNavDirections.actionToSymptomConsult()

    @CheckResult
    public fun actionToChooseNhiDept(): NavDirections = HomeNavDirections.actionToChooseNhiDept()

    @CheckResult
    public fun actionToChooseResult(chooseType: ChooseResultType): NavDirections =
        HomeNavDirections.actionToChooseResult(chooseType)

    /**
     * Without tags, the destination receives null rather than an empty array; an empty array given
     * by a caller is forwarded as-is and stays distinct from null.
     */
    @CheckResult
    public fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
        NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

    @CheckResult
    public fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * tab is a String defaulting to "10", while actionToDeviceFragment takes an Int defaulting to
     * 0, so the two entries cannot share a tab value without conversion.
     */
    @CheckResult
    public fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    @CheckResult
    public fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
        HomeNavDirections.actionToDeviceFragment(tabValue)

    @CheckResult
    public fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToIoTDevice(deviceData)

    @CheckResult
    public fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToBluetoothDevice(deviceData)

    @CheckResult
    public fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToGoogleConnect(deviceData)

    /**
     * isForce defaults to false; actionToForceChangePassword below is a separate parameterless
     * action, not this one called with true.
     */
    @CheckResult
    public fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    @CheckResult
    public fun actionToForceChangePassword(): NavDirections =
        HomeNavDirections.actionToForceChangePassword()

    @CheckResult
    public fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * familyMember defaults to null, so this action serves calls both with and without an existing
     * GetFamilyCardResponse.
     */
    @CheckResult
    public fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null):
        NavDirections = HomeNavDirections.actionToFamilyMember(familyMember)

    @CheckResult
    public fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    @CheckResult
    public fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * The Appointment is required non-null, and showShareHealthDiary stays off unless set.
     */
    @CheckResult
    public fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean =
        false): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
        showShareHealthDiary)

    @CheckResult
    public fun actionToShareHealthDiary(): NavDirections =
        HomeNavDirections.actionToShareHealthDiary()

    /**
     * No parameter has a default, so each call supplies all four; appointmentId may be null, and
     * fileList must be a non-null array, possibly empty.
     */
    @CheckResult
    public fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    @CheckResult
    public fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?):
        NavDirections = HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    @CheckResult
    public fun actionToAppointmentSuccess(): NavDirections =
        HomeNavDirections.actionToAppointmentSuccess()

    @CheckResult
    public fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    @CheckResult
    public fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    /**
     * Unlike actionToAppointmentResult, this accepts a null Appointment.
     */
    @CheckResult
    public fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    @CheckResult
    public fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * Only chargeDetailData must be non-null; the other two are nullable with no default, so
     * callers pass null explicitly.
     */
    @CheckResult
    public fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,
        setUpAppointmentData, pendingFileList)

    @CheckResult
    public fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    @CheckResult
    public fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    @CheckResult
    public fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId, companyId)

    @CheckResult
    public fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    @CheckResult
    public fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
        NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * None of the four has a default; isConsult must be chosen each time, while the two display
     * strings may be null.
     */
    @CheckResult
    public fun actionToAppointment(
      outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?
    ): NavDirections = HomeNavDirections.actionToAppointment(outpatientId, isConsult,
        doctorTypeName, doctorThumbnailURL)

    @CheckResult
    public fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

    @CheckResult
    public fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

    /**
     * joinCode is nullable without a default, so callers with no code pass null;
     * actionToJoinForwardService below takes no arguments.
     */
    @CheckResult
    public fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    @CheckResult
    public fun actionToJoinForwardService(): NavDirections =
        HomeNavDirections.actionToJoinForwardService()

    /**
     * type is a plain String, so any value is accepted at this layer.
     */
    @CheckResult
    public fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * Both parameters are Strings, so swapping account and countryCode still compiles; only
     * argument order keeps them apart.
     */
    @CheckResult
    public fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
