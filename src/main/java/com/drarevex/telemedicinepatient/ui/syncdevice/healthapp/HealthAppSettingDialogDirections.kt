/*
 * Exposes the navigation actions that can be started from the health app setting dialog as factory
 * functions, each of which returns a NavDirections value. Every function forwards its arguments
 * unchanged to the function of the same name on HomeNavDirections. The destination and the
 * argument bundle that the result carries therefore come entirely from that call. Nothing here
 * holds state, so the functions can be called in any order and any number of times.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.healthapp

import androidx.`annotation`.NonNull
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
 * The private constructor blocks instances, so callers reach the actions only through the
 * companion object, for example HealthAppSettingDialogDirections.actionToSymptom().
 */
class HealthAppSettingDialogDirections private constructor() {
  companion object {
    @NonNull
    fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    @NonNull
    fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    @NonNull
    fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    @NonNull
    fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * Defaults apply only when an argument is omitted. In that case paymentStatus and totalAmount
     * carry the four-letter text "null" rather than a Kotlin null. Both parameters are nullable,
     * so passing null explicitly forwards a real null instead. For example, actionToWebView(url,
     * header) forwards ("null", true, "null") as the last three values.
     */
    @NonNull
    fun actionToWebView(
      url: String,
      header: String?,
      paymentStatus: String? = "null",
      hasToken: Boolean = true,
      totalAmount: String? = "null"
    ): NavDirections = HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken, totalAmount)

    /**
     * A call with only url and header forwards closeByPhrHost as false.
     */
    @NonNull
    fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    @NonNull
    fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    @NonNull
    fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    @NonNull
    fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    @NonNull
    fun actionToDepartmentInfo(
      company: CompanyInfoData,
      departmentId: String,
      departmentName: String
    ): NavDirections = HomeNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)

    @NonNull
    fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections =
        HomeNavDirections.actionToDoctorInfo(doctor)

    @NonNull
    fun actionToChooseDept(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToChooseDept(company)

    @NonNull
    fun actionToSymptom(): NavDirections = HomeNavDirections.actionToSymptom()

    @NonNull
    fun actionToSymptomConsult(): NavDirections = HomeNavDirections.actionToSymptomConsult()

    @NonNull
    fun actionToChooseNhiDept(): NavDirections = HomeNavDirections.actionToChooseNhiDept()

    @NonNull
    fun actionToChooseResult(chooseType: ChooseResultType): NavDirections =
        HomeNavDirections.actionToChooseResult(chooseType)

    /**
     * Omitting tagIds forwards null rather than an empty array, so the receiving side sees no tags
     * at all.
     */
    @NonNull
    fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null): NavDirections =
        HomeNavDirections.actionToConsultPlan(company, tagIds)

    @NonNull
    fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * When tab is omitted, the string "10" is forwarded as is. Any other string is passed through
     * with no check here.
     */
    @NonNull
    fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    /**
     * Omitting tabValue forwards 0. Any Int, including a negative one, reaches HomeNavDirections
     * unchecked.
     */
    @NonNull
    fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
        HomeNavDirections.actionToDeviceFragment(tabValue)

    @NonNull
    fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToIoTDevice(deviceData)

    @NonNull
    fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToBluetoothDevice(deviceData)

    @NonNull
    fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToGoogleConnect(deviceData)

    /**
     * The default of false means that actionToChangePassword() forwards isForce = false. This is a
     * separate call from actionToForceChangePassword below, which takes no argument.
     */
    @NonNull
    fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    @NonNull
    fun actionToForceChangePassword(): NavDirections = HomeNavDirections.actionToForceChangePassword()

    @NonNull
    fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * With no argument, the familyMember sent on is null. A GetFamilyCardResponse instance can be
     * passed instead.
     */
    @NonNull
    fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    @NonNull
    fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    @NonNull
    fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * Leaving out showShareHealthDiary forwards false. The appointment itself is required and
     * non-null.
     */
    @NonNull
    fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean =
        false): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
        showShareHealthDiary)

    @NonNull
    fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

    /**
     * There are no defaults here, so callers must supply all four values. Only appointmentId may
     * be null, while fileList must be a non-null array, although it may be empty.
     */
    @NonNull
    fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    @NonNull
    fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections =
        HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    @NonNull
    fun actionToAppointmentSuccess(): NavDirections = HomeNavDirections.actionToAppointmentSuccess()

    @NonNull
    fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    @NonNull
    fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    @NonNull
    fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    @NonNull
    fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * setUpAppointmentData and pendingFileList are nullable but have no defaults, so callers must
     * pass null explicitly when they have no data. chargeDetailData is always required.
     */
    @NonNull
    fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,
        setUpAppointmentData, pendingFileList)

    @NonNull
    fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    @NonNull
    fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    @NonNull
    fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId, companyId)

    @NonNull
    fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    /**
     * appointmentEndId is nullable with no default, while appointment must be non-null.
     */
    @NonNull
    fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?): NavDirections =
        HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * outpatientId and isConsult are required. The two doctor fields may be null but must still be
     * written out, because none of the parameters has a default.
     */
    @NonNull
    fun actionToAppointment(
      outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?
    ): NavDirections = HomeNavDirections.actionToAppointment(outpatientId, isConsult,
        doctorTypeName, doctorThumbnailURL)

    @NonNull
    fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

    @NonNull
    fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

    /**
     * joinCode may be null and is forwarded unchanged.
     */
    @NonNull
    fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    @NonNull
    fun actionToJoinForwardService(): NavDirections = HomeNavDirections.actionToJoinForwardService()

    @NonNull
    fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * Both account and countryCode are non-null strings and are forwarded in the same order.
     */
    @NonNull
    fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
