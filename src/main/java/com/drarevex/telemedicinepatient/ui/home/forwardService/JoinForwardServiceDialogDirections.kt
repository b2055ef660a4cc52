/*
 * Gives the join-forward-service dialog a way to build navigation actions that all belong to the
 * home navigation graph. Each factory in the companion object hands its arguments, unchanged and
 * in the same order, to the matching function of HomeNavDirections and returns the NavDirections
 * it gets back. Nothing here keeps state or checks values, so any call can be made at any time.
 * Argument types, nullability and defaults are the only things added at this level, and they must
 * stay in step with HomeNavDirections for the calls to compile.
 */
package com.drarevex.telemedicinepatient.ui.home.forwardService

import androidx.`annotation`.NonNull
import androidx.`annotation`.Nullable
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
 * The private constructor blocks instances, so callers reach every action through the companion,
 * for example JoinForwardServiceDialogDirections.actionToSymptom().
 */
class JoinForwardServiceDialogDirections private constructor() {
  /**
   * None of these functions builds a NavDirections itself. Each one delegates, so a change to a
   * destination's arguments in HomeNavDirections needs the matching signature changed here too.
   */
  companion object {
    fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * When paymentStatus and totalAmount are left out, they default to the four-character text
     * "null", not to a Kotlin null value. A caller that omits them therefore passes that text on.
     * hasToken defaults to true.
     */
    fun actionToWebView(
      @NonNull url: String,
      @Nullable header: String?,
      paymentStatus: String? = "null",
      hasToken: Boolean = true,
      @Nullable totalAmount: String? = "null"
    ): NavDirections = HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken,
        totalAmount)

    /**
     * A call that leaves out closeByPhrHost passes false.
     */
    fun actionToWebViewDialog(
      @NonNull url: String,
      @Nullable header: String?,
      closeByPhrHost: Boolean = false
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    /**
     * The OutpatientType value is passed through as it is, with no check or mapping.
     */
    fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    fun actionToCompanyInfo(@NonNull company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    /**
     * departmentId and departmentName are both Strings, so swapping them still compiles. Keep the
     * order the same as in the HomeNavDirections call.
     */
    fun actionToDepartmentInfo(
      @NonNull company: CompanyInfoData,
      @NonNull departmentId: String,
      @NonNull departmentName: String
    ): NavDirections = HomeNavDirections.actionToDepartmentInfo(company, departmentId,
        departmentName)

    fun actionToDoctorInfo(@NonNull doctor: DoctorInfoData): NavDirections =
        HomeNavDirections.actionToDoctorInfo(doctor)

    fun actionToChooseDept(@NonNull company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToChooseDept(company)

    fun actionToSymptom(): NavDirections = HomeNavDirections.actionToSymptom()

    fun actionToSymptomConsult(): NavDirections = HomeNavDirections.actionToSymptomConsult()

    fun actionToChooseNhiDept(): NavDirections = HomeNavDirections.actionToChooseNhiDept()

    fun actionToChooseResult(chooseType: ChooseResultType): NavDirections =
        HomeNavDirections.actionToChooseResult(chooseType)

    /**
     * Leaving out tagIds passes null rather than an empty array, so the destination has to handle
     * null.
     */
    fun actionToConsultPlan(@NonNull company: CompanyInfoData, tagIds: Array<String>? = null):
        NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

    fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * tab is a String whose default is the text "10". It is not converted to a number before it is
     * handed on.
     */
    fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    /**
     * This action takes an Int index whose default is 0, which is a different type from the String
     * tab of actionToSyncDevice.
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
     * Without an argument, isForce is false. actionToForceChangePassword below is a separate
     * action that takes no arguments.
     */
    fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    fun actionToForceChangePassword(): NavDirections = HomeNavDirections.actionToForceChangePassword()

    fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * Passing no familyMember sends null, which is a different case from passing an existing
     * GetFamilyCardResponse.
     */
    fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    fun actionToPrivacyConsent(@NonNull familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * Unless the caller asks for it, showShareHealthDiary is false.
     */
    fun actionToAppointmentResult(
      @NonNull appointment: Appointment,
      showShareHealthDiary: Boolean = false
    ): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

    fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

    /**
     * appointmentId may be null, but fileList must be a non-null array. An empty array is still
     * passed through.
     */
    fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      @NonNull fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    /**
     * Only appointmentId may be null. refund is required.
     */
    fun actionToAppointmentCancel(@NonNull refund: RefundState, appointmentId: String?):
        NavDirections = HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

    fun actionToAppointmentSuccess(): NavDirections =
        HomeNavDirections.actionToAppointmentSuccess()

    fun actionToChatMessage(@NonNull chatMessage: ChatMessageData): NavDirections =
        HomeNavDirections.actionToChatMessage(chatMessage)

    fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

    /**
     * appointment is nullable, so this action can be built without an Appointment.
     */
    fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
        HomeNavDirections.actionToAuthorizationSuccess(appointment)

    fun actionToAuthorizationAgreement(@NonNull authorizationId: String): NavDirections =
        HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

    /**
     * setUpAppointmentData and pendingFileList can each be null on their own. Only
     * chargeDetailData is required.
     */
    fun actionToChargeDetail(
      @NonNull chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData, setUpAppointmentData,
        pendingFileList)

    fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    /**
     * appointmentId and companyId are both Strings, so mixing up their order is not caught when
     * compiling.
     */
    fun actionToPrescription(@NonNull appointmentId: String, @NonNull companyId: String):
        NavDirections = HomeNavDirections.actionToPrescription(appointmentId, companyId)

    fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    /**
     * appointmentEndId may be null, while appointment must be given.
     */
    fun actionToPendingPayment(@NonNull appointment: Appointment, appointmentEndId: String?):
        NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * The four arguments are positional. The nullable doctorTypeName and doctorThumbnailURL follow
     * the required outpatientId and isConsult.
     */
    fun actionToAppointment(
      @NonNull outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?
    ): NavDirections = HomeNavDirections.actionToAppointment(outpatientId, isConsult, doctorTypeName,
        doctorThumbnailURL)

    fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

    fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

    /**
     * joinCode is nullable, so this action can be built with or without a code.
     */
    fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    fun actionToJoinForwardService(): NavDirections = HomeNavDirections.actionToJoinForwardService()

    /**
     * type is free text passed on as it is. No set of allowed values is enforced here.
     */
    fun actionToBindMobileAndEmail(@NonNull type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * account comes first and countryCode second. Both are Strings, so swapping them still
     * compiles.
     */
    fun actionToBindVerifyCode(
      @NonNull account: String,
      @NonNull countryCode: String
    ): NavDirections = HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
