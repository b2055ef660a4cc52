/*
 * Builds the navigation actions used by the bind-mobile-and-email screen. Every function forwards
 * its arguments unchanged to the function of the same name on HomeNavDirections and returns the
 * NavDirections that call builds. Any default values are filled in here before forwarding, so a
 * caller that leaves an argument out gets the value written in this class. The class holds no
 * state, and callers reach it only through its companion object.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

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
 * The private constructor leaves the companion functions as the only way in, so call sites read as
 * BindMobileAndEmailFragmentDirections.actionToX(...) with no instance created.
 */
class BindMobileAndEmailFragmentDirections private constructor() {
  companion object {
    fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * paymentStatus and totalAmount default to the four-character text "null", not to a null
     * reference. A caller that omits them therefore passes a non-null String, while passing null
     * explicitly still sends a real null.
     */
    fun actionToWebView(
      url: String,
      header: String?,
      paymentStatus: String? = "null",
      hasToken: Boolean = true,
      totalAmount: String? = "null",
    ): NavDirections = HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken,
        totalAmount)

    /**
     * closeByPhrHost is false unless the caller sets it, so the default call passes only url and
     * header through.
     */
    fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false,
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    fun actionToDepartmentInfo(
      company: CompanyInfoData,
      departmentId: String,
      departmentName: String,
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
     * tagIds is optional and defaults to a null array rather than an empty one, so the receiving
     * side sees null whenever the caller gives no tags.
     */
    fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null): NavDirections
        = HomeNavDirections.actionToConsultPlan(company, tagIds)

    fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * The tab argument is a String with the default "10", whereas actionToDeviceFragment below
     * takes an Int tabValue with the default 0. The two are not interchangeable.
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
     * This action takes isForce, defaulting to false. actionToForceChangePassword is a separate
     * action with no argument at all, so choosing between them changes the destination and not
     * only a flag.
     */
    fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    fun actionToForceChangePassword(): NavDirections =
        HomeNavDirections.actionToForceChangePassword()

    fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * familyMember defaults to null, so the no-argument form navigates with no member attached.
     */
    fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    /**
     * This takes a request model (InsertFamilyCardRequest), not the response model that
     * actionToFamilyMember takes.
     */
    fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * showShareHealthDiary defaults to false, so existing callers that pass only the appointment
     * keep that behaviour.
     */
    fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean = false):
        NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
        showShareHealthDiary)

    fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

    /**
     * appointmentId may be null, but fileList must be a non-null array, which may still be empty.
     * Neither argument has a default, so every caller supplies all four.
     */
    fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>,
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    /**
     * The refund state is a required value, while the appointment id may be null.
     */
    fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections =
        HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    fun actionToAppointmentSuccess(): NavDirections = HomeNavDirections.actionToAppointmentSuccess()

    fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    /**
     * Unlike actionToAppointmentResult and actionToPendingPayment, this action accepts a null
     * Appointment.
     */
    fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * Only chargeDetailData is required. The appointment setup data and the pending file list may
     * both be passed as null.
     */
    fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?,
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
     * The Appointment is required here, while appointmentEndId may be null.
     */
    fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
        NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * outpatientId and isConsult are required. The doctor type name and thumbnail URL may be null.
     */
    fun actionToAppointment(
      outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?,
    ): NavDirections = HomeNavDirections.actionToAppointment(outpatientId, isConsult, doctorTypeName,
        doctorThumbnailURL)

    fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

    fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

    /**
     * joinCode may be null, in which case the destination receives no code.
     */
    fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    fun actionToJoinForwardService(): NavDirections = HomeNavDirections.actionToJoinForwardService()

    /**
     * type is forwarded as a plain String with no checking here, so its accepted values depend
     * entirely on the receiving screen.
     */
    fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * Both account and countryCode are non-null here, although BindMobileAndEmailViewModel.sendOTP
     * and verify accept a nullable countryCode.
     */
    fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
