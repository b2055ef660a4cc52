/*
 * Gives the choose-NHI-department screen its navigation actions. Each one is a one-line call that
 * forwards its arguments, in the same order, to the function of the same name on HomeNavDirections
 * and returns the NavDirections that function builds. Every call passes all of its arguments
 * explicitly. So a default value set here is what reaches HomeNavDirections, and any default
 * declared there never applies through these functions. No state is kept, so the functions can be
 * called in any order.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseNHIDept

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
 * The private constructor stops callers from creating an instance, which leaves the companion
 * functions as the only way in.
 */
public class ChooseNHIDeptFragmentDirections private constructor() {
  public companion object {
    /**
     * This action takes no arguments, so the directions carry no data and only pick which action
     * HomeNavDirections resolves.
     */
    public fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

    public fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

    public fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

    public fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

    /**
     * paymentStatus and totalAmount default to the four-letter text "null", not to a null
     * reference. A receiver that tests for null sees a non-null string unless the caller passes
     * null itself. url is required, while header may be null.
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
     * closeByPhrHost defaults to false and is forwarded explicitly, like the other arguments.
     */
    public fun actionToWebViewDialog(
      url: String,
      header: String?,
      closeByPhrHost: Boolean = false
    ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

    /**
     * The OutpatientType chosen by the caller is the only data forwarded.
     */
    public fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
        HomeNavDirections.actionToSearchCompany(outpatientType)

    public fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

    /**
     * more登入前公司(醫院)資訊
     */
    public fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
        HomeNavDirections.actionToCompanyInfo(company)

    /**
     * more登入前科別資訊
     */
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
     * tagIds defaults to null, so a call with only company forwards a null array rather than an
     * array of tags.
     */
    public fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
        NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

    public fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
        HomeNavDirections.actionToSchedule(scheduleType)

    /**
     * 同步屬線裝置
     */
    public fun actionToSyncDevice(tab: String = "10"): NavDirections =
        HomeNavDirections.actionToSyncDevice(tab)

    /**
     * 同步屬線裝置
     */
    public fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
        HomeNavDirections.actionToDeviceFragment(tabValue)

    /**
     * 裝置page
     */
    public fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToIoTDevice(deviceData)

    /**
     * 裝置page
     */
    public fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToBluetoothDevice(deviceData)

    /**
     * 裝置page
     */
    public fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
        HomeNavDirections.actionToGoogleConnect(deviceData)

    /**
     * more
     */
    public fun actionToChangePassword(isForce: Boolean = false): NavDirections =
        HomeNavDirections.actionToChangePassword(isForce)

    /**
     * 強制修改密碼
     */
    public fun actionToForceChangePassword(): NavDirections =
        HomeNavDirections.actionToForceChangePassword()

    /**
     * more
     */
    public fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

    /**
     * more
     */
    public fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
        HomeNavDirections.actionToFamilyMember(familyMember)

    /**
     * This takes an InsertFamilyCardRequest, whereas actionToFamilyMember takes a
     * GetFamilyCardResponse. The two family-member actions carry different types and are not
     * interchangeable.
     */
    public fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
        HomeNavDirections.actionToPrivacyConsent(familyMember)

    /**
     * more
     */
    public fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
        HomeNavDirections.actionToAppointmentHistory(checkType)

    /**
     * The appointment here is non-null, unlike actionToAuthorizationSuccess, which accepts a null
     * one. showShareHealthDiary defaults to false when omitted.
     */
    public fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean =
        false): NavDirections =
        HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

    /**
     * 健康日記清單
     */
    public fun actionToShareHealthDiary(): NavDirections =
        HomeNavDirections.actionToShareHealthDiary()

    /**
     * appointmentId may be null, but fileList must be a non-null array. All four values are
     * required and are passed through unchanged.
     */
    public fun actionToFileList(
      appointmentId: String?,
      isByPatient: Boolean,
      enableUpload: Boolean,
      fileList: Array<GetFileListResponse>
    ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload,
        fileList)

    /**
     * appointmentId is nullable, so a RefundState can be forwarded without an appointment id.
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
     * setUpAppointmentData and pendingFileList are nullable but have no defaults, so every caller
     * must pass them, even when passing null.
     */
    public fun actionToChargeDetail(
      chargeDetailData: ChargeDetailArgs,
      setUpAppointmentData: SetUpAppointmentRequest?,
      pendingFileList: Array<GetFileListResponse>?
    ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,
        setUpAppointmentData, pendingFileList)

    /**
     * There are two separate payment-failure actions, and neither takes arguments. Choosing
     * between them is the only information they convey.
     */
    public fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

    public fun actionToPaymentFailNoTransactionId(): NavDirections =
        HomeNavDirections.actionToPaymentFailNoTransactionId()

    /**
     * 處方箋
     */
    public fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
        HomeNavDirections.actionToPrescription(appointmentId, companyId)

    public fun actionToAppointmentPrescription(): NavDirections =
        HomeNavDirections.actionToAppointmentPrescription()

    /**
     * appointmentEndId is nullable but has no default, so it must always be supplied.
     */
    public fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
        NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

    /**
     * outpatientId and isConsult are required. The doctor type name and thumbnail URL are nullable
     * and have no defaults.
     */
    public fun actionToAppointment(
      outpatientId: String,
      isConsult: Boolean,
      doctorTypeName: String?,
      doctorThumbnailURL: String?
    ): NavDirections = HomeNavDirections.actionToAppointment(outpatientId, isConsult, doctorTypeName,
        doctorThumbnailURL)

    public fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

    public fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

    /**
     * joinCode may be null and has no default, so a caller without a code passes null explicitly.
     */
    public fun actionToForwardService(joinCode: String?): NavDirections =
        HomeNavDirections.actionToForwardService(joinCode)

    public fun actionToJoinForwardService(): NavDirections =
        HomeNavDirections.actionToJoinForwardService()

    public fun actionToBindMobileAndEmail(type: String): NavDirections =
        HomeNavDirections.actionToBindMobileAndEmail(type)

    /**
     * account and countryCode are both required non-null strings, forwarded in that order.
     */
    public fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
        HomeNavDirections.actionToBindVerifyCode(account, countryCode)
  }
}
