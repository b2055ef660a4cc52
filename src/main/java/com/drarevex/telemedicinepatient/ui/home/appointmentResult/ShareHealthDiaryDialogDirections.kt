/*
 * Gives a screen named ShareHealthDiaryDialog a way to build navigation actions without calling
 * HomeNavDirections itself. Each function in the companion object forwards its arguments
 * unchanged, in the same order, to the HomeNavDirections function of the same name and returns
 * that NavDirections object. A NavController can then navigate with it. The class holds no fields
 * and no state, so these functions can be called in any order and as often as needed. Default
 * argument values declared here are applied before forwarding, so they decide what
 * HomeNavDirections receives when a caller leaves an argument out.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult

import androidx.navigation.NavDirections
import com.drarevex.telemedicinepatient.HomeNavDirections
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailArgs
import com.drarevex.telemedicinepatient.ui.home.chat.ChatMessageData
import com.drarevex.telemedicinepatient.ui.home.chooseResult.ChooseResultType
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData

/**
 * The private constructor means no instance can be created, so callers use the companion functions
 * directly, for example ShareHealthDiaryDialogDirections.actionToSymptom().
 */
class ShareHealthDiaryDialogDirections private constructor() {
    companion object {
        fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

        fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

        fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

        fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

        /**
         * Both paymentStatus and totalAmount default to the four-character string "null", not the
         * null value. A call such as actionToWebView(url, header) therefore forwards that text for
         * both, together with hasToken set to true.
         */
        fun actionToWebView(url: String, header: String?, paymentStatus: String? = "null", hasToken: Boolean = true, totalAmount: String? = "null"): NavDirections = HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken, totalAmount)

        /**
         * If the caller omits closeByPhrHost, false is forwarded.
         */
        fun actionToWebViewDialog(url: String, header: String?, closeByPhrHost: Boolean = false): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

        fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections = HomeNavDirections.actionToSearchCompany(outpatientType)

        fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

        fun actionToCompanyInfo(company: CompanyInfoData): NavDirections = HomeNavDirections.actionToCompanyInfo(company)

        fun actionToDepartmentInfo(company: CompanyInfoData, departmentId: String, departmentName: String): NavDirections = HomeNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)

        fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections = HomeNavDirections.actionToDoctorInfo(doctor)

        fun actionToChooseDept(company: CompanyInfoData): NavDirections = HomeNavDirections.actionToChooseDept(company)

        fun actionToSymptom(): NavDirections = HomeNavDirections.actionToSymptom()

        fun actionToSymptomConsult(): NavDirections = HomeNavDirections.actionToSymptomConsult()

        fun actionToChooseNhiDept(): NavDirections = HomeNavDirections.actionToChooseNhiDept()

        fun actionToChooseResult(chooseType: ChooseResultType): NavDirections = HomeNavDirections.actionToChooseResult(chooseType)

        /**
         * tagIds is optional and nullable, so actionToConsultPlan(company) forwards null for it.
         */
        fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null): NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

        fun actionToSchedule(scheduleType: ScheduleType): NavDirections = HomeNavDirections.actionToSchedule(scheduleType)

        /**
         * The tab argument is a String whose default is "10". Any other value is passed on as
         * given, with no checking here.
         */
        fun actionToSyncDevice(tab: String = "10"): NavDirections = HomeNavDirections.actionToSyncDevice(tab)

        /**
         * The default tabValue here is 0. This differs from actionToSyncDevice, which takes a
         * String tab.
         */
        fun actionToDeviceFragment(tabValue: Int = 0): NavDirections = HomeNavDirections.actionToDeviceFragment(tabValue)

        fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections = HomeNavDirections.actionToIoTDevice(deviceData)

        fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections = HomeNavDirections.actionToBluetoothDevice(deviceData)

        fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections = HomeNavDirections.actionToGoogleConnect(deviceData)

        /**
         * isForce defaults to false. actionToForceChangePassword below is a separate action that
         * takes no argument, so it does not route through this function.
         */
        fun actionToChangePassword(isForce: Boolean = false): NavDirections = HomeNavDirections.actionToChangePassword(isForce)

        fun actionToForceChangePassword(): NavDirections = HomeNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

        /**
         * familyMember defaults to null, so calling with no argument forwards a null
         * GetFamilyCardResponse.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections = HomeNavDirections.actionToFamilyMember(familyMember)

        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections = HomeNavDirections.actionToPrivacyConsent(familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections = HomeNavDirections.actionToAppointmentHistory(checkType)

        /**
         * Unless the caller passes true, showShareHealthDiary is forwarded as false.
         */
        fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean = false): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

        fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

        /**
         * appointmentId may be null, but fileList must be a non-null array, although it may be
         * empty. None of the four arguments has a default, so every call must supply all of them.
         */
        fun actionToFileList(appointmentId: String?, isByPatient: Boolean, enableUpload: Boolean, fileList: Array<GetFileListResponse>): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload, fileList)

        /**
         * Neither argument has a default. appointmentId may be null, while refund may not.
         */
        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections = HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

        fun actionToAppointmentSuccess(): NavDirections = HomeNavDirections.actionToAppointmentSuccess()

        fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections = HomeNavDirections.actionToChatMessage(chatMessage)

        fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

        /**
         * The appointment is nullable and has no default, so callers must pass null explicitly
         * when there is none.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections = HomeNavDirections.actionToAuthorizationSuccess(appointment)

        fun actionToAuthorizationAgreement(authorizationId: String): NavDirections = HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

        /**
         * setUpAppointmentData and pendingFileList are nullable but have no default values. A
         * caller that has neither must still write null for each of them.
         */
        fun actionToChargeDetail(chargeDetailData: ChargeDetailArgs, setUpAppointmentData: SetUpAppointmentRequest?, pendingFileList: Array<GetFileListResponse>?): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData, setUpAppointmentData, pendingFileList)

        fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

        fun actionToPaymentFailNoTransactionId(): NavDirections = HomeNavDirections.actionToPaymentFailNoTransactionId()

        /**
         * Both IDs are non-null Strings. Their contents are not checked here, so an empty string
         * is forwarded as it is.
         */
        fun actionToPrescription(appointmentId: String, companyId: String): NavDirections = HomeNavDirections.actionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription(): NavDirections = HomeNavDirections.actionToAppointmentPrescription()

        /**
         * appointmentEndId is nullable and must be given explicitly, while appointment may not be
         * null.
         */
        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?): NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

        /**
         * Only outpatientId and isConsult are non-null. The doctor type name and thumbnail URL may
         * be null and are forwarded unchanged.
         */
        fun actionToAppointment(outpatientId: String, isConsult: Boolean, doctorTypeName: String?, doctorThumbnailURL: String?): NavDirections = HomeNavDirections.actionToAppointment(outpatientId, isConsult, doctorTypeName, doctorThumbnailURL)

        fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

        fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

        /**
         * joinCode is nullable with no default, so this action needs an explicit argument even
         * when there is no code.
         */
        fun actionToForwardService(joinCode: String?): NavDirections = HomeNavDirections.actionToForwardService(joinCode)

        fun actionToJoinForwardService(): NavDirections = HomeNavDirections.actionToJoinForwardService()

        fun actionToBindMobileAndEmail(type: String): NavDirections = HomeNavDirections.actionToBindMobileAndEmail(type)

        /**
         * account and countryCode are forwarded in that order. Swapping them would still compile,
         * because both are Strings.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections = HomeNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
