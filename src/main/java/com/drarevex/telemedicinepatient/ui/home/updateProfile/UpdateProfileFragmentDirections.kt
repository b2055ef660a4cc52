/*
 * Gives the update-profile screen a set of factory functions, each returning a NavDirections
 * object that can be handed to an androidx NavController to move to another destination. Every
 * function forwards its arguments, in the same order and unchanged, to the function of the same
 * name on HomeNavDirections, so destinations and argument bundling are decided there. Callers
 * reach them through the companion without building an instance. No state is held or shared here,
 * and calls can be made in any order.
 */
package com.drarevex.telemedicinepatient.ui.home.updateProfile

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
 * The private constructor leaves the companion object as the only way to use this class.
 */
public class UpdateProfileFragmentDirections private constructor() {
  /**
   * Each member below is a one-line delegate, so changing an argument list means changing it here
   * and on HomeNavDirections together, or the call will no longer compile.
   */
  public companion object {
    fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()
    fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()
    fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()
    fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()
    /**
     * Only url and header must be given; the other three fall back to the defaults written here,
     * which are passed on exactly as they stand.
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
     * closeByPhrHost defaults to false when the caller leaves it out; url and header are forwarded
     * as given, and header may be null.
     */
    fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    /**
     * The OutpatientType value is forwarded untouched, so any branching on it happens at the
     * destination, not here.
     */
    fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()
    fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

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
     * tagIds may be left out, in which case null is forwarded together with the company.
     */
    fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
            NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

    fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * With no argument the string default written here is sent as the tab; any other string is
     * forwarded unchanged.
     */
    fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    /**
     * Calling with no argument sends 0 as the tab value.
     */
    fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
        HomeNavDirections.actionToDeviceFragment(tabValue)

    fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToIoTDevice(deviceData)

    fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToBluetoothDevice(deviceData)

    fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToGoogleConnect(deviceData)

    /**
     * Defaults isForce to false; actionToForceChangePassword below is a separate action that takes
     * no arguments.
     */
    fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    fun actionToForceChangePassword(): NavDirections =
        HomeNavDirections.actionToForceChangePassword()

    fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()
    /**
     * familyMember is nullable and defaults to null, so one call site can open the screen either
     * with an existing card or with none.
     */
    fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * showShareHealthDiary defaults to false, so a caller that only passes the appointment sends
     * false for that flag.
     */
    fun actionToAppointmentResult(
      appointment: Appointment,
      showShareHealthDiary: Boolean = false
    ): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
        showShareHealthDiary)

    fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()
    /**
     * All four arguments are required; appointmentId alone may be null, while the file array must
     * be supplied even when it holds no elements.
     */
    fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    /**
     * refund is required, while appointmentId may be null and is passed through as null.
     */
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
     * Only chargeDetailData is required to be non-null; the appointment request and the pending
     * file array may each be null and are forwarded that way.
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

    /**
     * The appointment is required, while the end id may be null and is forwarded without a check.
     */
    fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?): NavDirections =
        HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * No defaults here, so every call must pass all four values; the two string descriptors for
     * the doctor may be null.
     */
    fun actionToAppointment(
      outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?
    ): NavDirections =
        HomeNavDirections.actionToAppointment(outpatientId, isConsult, doctorTypeName,
            doctorThumbnailURL)

    fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()
    fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()
    /**
     * joinCode is nullable and has no default, so callers with no code must pass null explicitly.
     */
    fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    fun actionToJoinForwardService(): NavDirections = HomeNavDirections.actionToJoinForwardService()
    fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * Both account and countryCode are required non-null strings and reach HomeNavDirections in
     * this order, which a caller swapping the two would not be warned about since both are String.
     */
    fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
