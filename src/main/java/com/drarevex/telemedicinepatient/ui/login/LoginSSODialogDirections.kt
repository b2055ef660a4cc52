/*
 * Exposes the navigation actions available from the SSO login dialog as NavDirections objects for
 * NavController.navigate. Each function is a single delegation to the same-named function of
 * HomeNavDirections, passing its arguments unchanged and in order. The destinations themselves are
 * decided there. The class holds no state and cannot be instantiated. Several functions declare
 * default argument values, which are filled in here before HomeNavDirections receives them.
 */
package com.drarevex.telemedicinepatient.ui.login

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
 * The private constructor leaves the companion object as the only entry point. Each function
 * builds a new NavDirections on every call and keeps no state.
 */
class LoginSSODialogDirections private constructor() {
  companion object {
    /**
     * Parameterless actions carry no arguments, so the result depends only on which
     * HomeNavDirections function is called.
     */
    fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * If callers omit them, paymentStatus and totalAmount are the four-character string "null",
     * not a null reference, and hasToken is true. An explicit null from a caller is forwarded as
     * null.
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
     * header is nullable but has no default, so every caller must pass it, possibly as null.
     * closeByPhrHost is false unless given.
     */
    fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    /**
     * Arguments are forwarded by position, so this order must match the HomeNavDirections
     * signature. Swapping departmentId and departmentName would still compile but would send the
     * id as the name.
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
     * tagIds defaults to null, so omitting it and passing null give the same directions. An empty
     * array is forwarded as an empty array.
     */
    fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
        NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

    fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * The sync action takes a String tab and the device action an Int tabValue. A call without a
     * tab sends "10" and a call without tabValue sends 0, so actionToSyncDevice() equals
     * actionToSyncDevice("10").
     */
    fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
        HomeNavDirections.actionToDeviceFragment(tabValue)

    fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToIoTDevice(deviceData)

    fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToBluetoothDevice(deviceData)

    fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToGoogleConnect(deviceData)

    /**
     * actionToChangePassword() sends isForce = false. actionToForceChangePassword takes no
     * argument and calls a separate HomeNavDirections action.
     */
    fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    fun actionToForceChangePassword(): NavDirections =
        HomeNavDirections.actionToForceChangePassword()

    fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * familyMember defaults to null, so actionToFamilyMember() forwards no card response at all.
     */
    fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * The appointment is required and non-null. showShareHealthDiary stays false unless the caller
     * sets it.
     */
    fun actionToAppointmentResult(
      appointment: Appointment,
      showShareHealthDiary: Boolean = false
    ): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
        showShareHealthDiary)

    fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

    /**
     * No parameter here has a default, so every call must supply all four. appointmentId may be
     * null, while the fileList array must be non-null but may be empty.
     */
    fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections =
        HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    fun actionToAppointmentSuccess(): NavDirections =
        HomeNavDirections.actionToAppointmentSuccess()

    fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * setUpAppointmentData and pendingFileList are nullable without defaults, so callers that have
     * neither must pass null explicitly.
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

    fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId, companyId)

    fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?): NavDirections =
        HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * doctorTypeName and doctorThumbnailURL are both String?, so swapping them at a call site or
     * here would still compile. Their order has to be kept by hand.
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
     * joinCode is nullable but has no default, so a call without a code must still state null
     * explicitly.
     */
    fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    fun actionToJoinForwardService(): NavDirections =
        HomeNavDirections.actionToJoinForwardService()

    fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * account and countryCode are both non-null Strings forwarded in this order. Swapping them at
     * a call site compiles without any error.
     */
    fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
