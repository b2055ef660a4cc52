/*
 * Supplies the placeholder screen's navigation actions, each a one-line forward to the same-named
 * factory in HomeNavDirections with its arguments passed straight through. Callers get a
 * NavDirections value to give to a NavController. Nothing here holds state, and the private
 * constructor leaves the companion as the only entry point. Default argument values are set at
 * this layer, so a caller who omits them gets exactly those defaults.
 */
package com.drarevex.telemedicinepatient.ui.home.placeholder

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

class PlaceholderFragmentDirections private constructor() {
  companion object {
    /**
     * Argument-free actions like this one return whatever HomeNavDirections builds, so the
     * destination is decided there, not here.
     */
    fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * paymentStatus and totalAmount default to the four-character text "null", not a Kotlin null,
     * so a caller who omits them passes that string. hasToken defaults to true. All five values
     * reach HomeNavDirections in declaration order.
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
     * closeByPhrHost is false when omitted; url and header are forwarded as given, and header may
     * be null.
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
     * The department is identified by both id and name, forwarded after the company in that order.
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
     * tagIds may be null, which is also the default, so a plan can be opened for a company with no
     * tags.
     */
    fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null): NavDirections
        = HomeNavDirections.actionToConsultPlan(company, tagIds)

    fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * tab is a String defaulting to "10" and is forwarded unchanged; by contrast,
     * actionToDeviceFragment takes an Int tab value defaulting to 0.
     */
    fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
        HomeNavDirections.actionToDeviceFragment(tabValue)

    /**
     * The three device actions from here take the same HealthDeviceData and differ only in which
     * HomeNavDirections action they call.
     */
    fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToIoTDevice(deviceData)

    fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToBluetoothDevice(deviceData)

    fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToGoogleConnect(deviceData)

    /**
     * isForce defaults to false; actionToForceChangePassword below is a separate action that takes
     * no arguments.
     */
    fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    fun actionToForceChangePassword(): NavDirections =
        HomeNavDirections.actionToForceChangePassword()

    fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * Omitting familyMember passes null to the destination.
     */
    fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * showShareHealthDiary defaults to false, so the result screen receives false unless the
     * caller asks otherwise.
     */
    fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean = false):
        NavDirections = HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

    fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

    /**
     * None of these has a default: appointmentId may be null, while both flags and the file array
     * must be given, and an empty array is passed through as is.
     */
    fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    /**
     * The refund state is required, while appointmentId may be null.
     */
    fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections =
        HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    fun actionToAppointmentSuccess(): NavDirections =
        HomeNavDirections.actionToAppointmentSuccess()

    fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    /**
     * Unlike actionToAppointmentResult, the appointment here is nullable.
     */
    fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * Only chargeDetailData must be non-null; the setup data and pending files may both be null
     * and are forwarded in this order.
     */
    fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,
        setUpAppointmentData, pendingFileList)

    fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    /**
     * A distinct action from actionToPaymentFail, and also takes no arguments.
     */
    fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId, companyId)

    fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    /**
     * appointmentEndId is nullable; appointment is not.
     */
    fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?): NavDirections =
        HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * Four arguments are forwarded in order; the doctor type name and thumbnail URL may be null,
     * but outpatientId may not.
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
     * joinCode may be null, unlike actionToJoinForwardService, which takes nothing.
     */
    fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    fun actionToJoinForwardService(): NavDirections =
        HomeNavDirections.actionToJoinForwardService()

    fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * account and countryCode are forwarded in that order; both are String, so swapping them would
     * still compile.
     */
    fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
