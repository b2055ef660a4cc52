/*
 * Exposes the appointment-creation screen's navigation actions as class-level calls. Each call
 * forwards its arguments unchanged and in the same order to the matching function on
 * AppointmentNavDirections, then returns the NavDirections it builds. No state is held and no call
 * depends on another, so callers can pick any action and hand the result to a NavController.
 * Defaults declared here are always filled in before forwarding, so for calls made through this
 * class they replace any defaults the target function declares.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentCreate

import androidx.navigation.NavDirections

import com.drarevex.telemedicinepatient.AppointmentNavDirections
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
 * The private constructor means the class is never instantiated; callers reach the actions through
 * the companion, for example AppointmentCreateFragmentDirections.actionToAgreement().
 */
class AppointmentCreateFragmentDirections private constructor() {
    companion object {
        /**
         * Parameterless actions like this one simply return whatever the shared builder produces,
         * with nothing added here.
         */
        fun actionToAppointmentCreate(): NavDirections = AppointmentNavDirections.actionToAppointmentCreate()
        fun actionToShareHealthDiary(): NavDirections = AppointmentNavDirections.actionToShareHealthDiary()
        fun actionToAgreement(): NavDirections = AppointmentNavDirections.actionToAgreement()
        fun actionToPlaceholder(): NavDirections = AppointmentNavDirections.actionToPlaceholder()
        fun actionToPermission(): NavDirections = AppointmentNavDirections.actionToPermission()
        fun actionToUpdateProfile(): NavDirections = AppointmentNavDirections.actionToUpdateProfile()
        /**
         * paymentStatus and totalAmount default to the four-character text "null", not to a null
         * reference, and that text is what gets forwarded when a caller omits them. header has no
         * default and must be given, even as null. hasToken defaults to true.
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String? = "null",
            hasToken: Boolean = true,
            totalAmount: String? = "null",
        ): NavDirections =
            AppointmentNavDirections.actionToWebView(url, header, paymentStatus, hasToken, totalAmount)
        /**
         * closeByPhrHost defaults to false, so a caller that omits it still forwards false
         * explicitly.
         */
        fun actionToWebViewDialog(
            url: String,
            header: String?,
            closeByPhrHost: Boolean = false,
        ): NavDirections = AppointmentNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)
        fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
            AppointmentNavDirections.actionToSearchCompany(outpatientType)
        fun actionToSearchDoctor(): NavDirections = AppointmentNavDirections.actionToSearchDoctor()
        fun actionToCompanyInfo(company: CompanyInfoData): NavDirections = AppointmentNavDirections.actionToCompanyInfo(company)
        fun actionToDepartmentInfo(
            company: CompanyInfoData,
            departmentId: String,
            departmentName: String,
        ): NavDirections = AppointmentNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)
        fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections = AppointmentNavDirections.actionToDoctorInfo(doctor)
        fun actionToChooseDept(company: CompanyInfoData): NavDirections = AppointmentNavDirections.actionToChooseDept(company)
        fun actionToSymptom(): NavDirections = AppointmentNavDirections.actionToSymptom()
        fun actionToSymptomConsult(): NavDirections = AppointmentNavDirections.actionToSymptomConsult()
        fun actionToChooseNhiDept(): NavDirections = AppointmentNavDirections.actionToChooseNhiDept()
        fun actionToChooseResult(chooseType: ChooseResultType): NavDirections =
            AppointmentNavDirections.actionToChooseResult(chooseType)
        /**
         * tagIds may be left out, in which case null is forwarded; an empty array is a distinct
         * value and is passed through as given.
         */
        fun actionToConsultPlan(
            company: CompanyInfoData,
            tagIds: Array<String>? = null,
        ): NavDirections = AppointmentNavDirections.actionToConsultPlan(company, tagIds)
        fun actionToSchedule(scheduleType: ScheduleType): NavDirections = AppointmentNavDirections.actionToSchedule(scheduleType)
        /**
         * tab is a String defaulting to "10", while actionToDeviceFragment below takes an Int
         * defaulting to 0. These are separate targets, and their values are not converted between
         * each other.
         */
        fun actionToSyncDevice(tab: String = "10"): NavDirections = AppointmentNavDirections.actionToSyncDevice(tab)
        fun actionToDeviceFragment(tabValue: Int = 0): NavDirections = AppointmentNavDirections.actionToDeviceFragment(tabValue)
        fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections = AppointmentNavDirections.actionToIoTDevice(deviceData)
        fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
            AppointmentNavDirections.actionToBluetoothDevice(deviceData)
        fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections = AppointmentNavDirections.actionToGoogleConnect(deviceData)
        /**
         * actionToChangePassword with isForce true and actionToForceChangePassword are separate
         * actions. The first goes through the change-password builder with a flag, while the
         * second calls a distinct builder that takes no argument.
         */
        fun actionToChangePassword(isForce: Boolean = false): NavDirections = AppointmentNavDirections.actionToChangePassword(isForce)
        fun actionToForceChangePassword(): NavDirections = AppointmentNavDirections.actionToForceChangePassword()
        fun actionToFamilyCard(): NavDirections = AppointmentNavDirections.actionToFamilyCard()
        /**
         * Omitting familyMember forwards null, whereas actionToPrivacyConsent requires a non-null
         * InsertFamilyCardRequest.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections = AppointmentNavDirections.actionToFamilyMember(familyMember)
        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections = AppointmentNavDirections.actionToPrivacyConsent(familyMember)
        fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
            AppointmentNavDirections.actionToAppointmentHistory(checkType)
        fun actionToAppointmentResult(
            appointment: Appointment,
            showShareHealthDiary: Boolean = false,
        ): NavDirections = AppointmentNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)
        /**
         * All four file-list arguments are required. appointmentId may be null but must still be
         * passed, and this function forwards the Array reference without copying it.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>,
        ): NavDirections = AppointmentNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload, fileList)
        fun actionToAppointmentCancel(
            refund: RefundState,
            appointmentId: String?,
        ): NavDirections = AppointmentNavDirections.actionToAppointmentCancel(refund, appointmentId)
        fun actionToAppointmentSuccess(): NavDirections = AppointmentNavDirections.actionToAppointmentSuccess()
        fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections = AppointmentNavDirections.actionToChatMessage(chatMessage)
        fun actionToAuthorization(): NavDirections = AppointmentNavDirections.actionToAuthorization()
        fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections = AppointmentNavDirections.actionToAuthorizationSuccess(appointment)
        fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
            AppointmentNavDirections.actionToAuthorizationAgreement(authorizationId)
        /**
         * setUpAppointmentData and pendingFileList have no defaults, so a caller without them must
         * pass null explicitly.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?,
        ): NavDirections = AppointmentNavDirections.actionToChargeDetail(chargeDetailData, setUpAppointmentData, pendingFileList)
        fun actionToPaymentFail(): NavDirections = AppointmentNavDirections.actionToPaymentFail()
        fun actionToPaymentFailNoTransactionId(): NavDirections = AppointmentNavDirections.actionToPaymentFailNoTransactionId()
        fun actionToPrescription(appointmentId: String, companyId: String): NavDirections = AppointmentNavDirections.actionToPrescription(appointmentId, companyId)
        fun actionToAppointmentPrescription(): NavDirections = AppointmentNavDirections.actionToAppointmentPrescription()
        /**
         * appointmentEndId is nullable but has no default, so every caller must state it.
         */
        fun actionToPendingPayment(
            appointment: Appointment,
            appointmentEndId: String?
        ): NavDirections = AppointmentNavDirections.actionToPendingPayment(appointment, appointmentEndId)
        /**
         * These arguments are forwarded by position, so the two nullable Strings must stay in this
         * order; swapping them would still compile but hand each value to the other parameter.
         */
        fun actionToAppointment(
            outpatientId: String,
            isConsult: Boolean,
            doctorTypeName: String?,
            doctorThumbnailURL: String?,
        ): NavDirections = AppointmentNavDirections.actionToAppointment(outpatientId, isConsult, doctorTypeName, doctorThumbnailURL)
        fun actionToAccountManage(): NavDirections = AppointmentNavDirections.actionToAccountManage()
        fun actionToLoginHistory(): NavDirections = AppointmentNavDirections.actionToLoginHistory()
        /**
         * joinCode may be null; it has no default and is passed on as given.
         */
        fun actionToForwardService(joinCode: String?): NavDirections = AppointmentNavDirections.actionToForwardService(joinCode)
        fun actionToJoinForwardService(): NavDirections = AppointmentNavDirections.actionToJoinForwardService()
        fun actionToBindMobileAndEmail(type: String): NavDirections = AppointmentNavDirections.actionToBindMobileAndEmail(type)
        /**
         * account and countryCode are both Strings, so their order must match the target
         * function's parameter order exactly.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections = AppointmentNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
