/*
 * Gives the IoT device screen typed navigation actions to destinations shared across the home
 * graph. Each factory passes its arguments unchanged to the method of the same name on
 * HomeNavDirections and returns the NavDirections it builds, so argument order, types and defaults
 * here must match that object. The class holds no state, and its private constructor leaves only
 * the companion functions for callers. Argument types come from network request and response
 * models and from home screen data classes.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.iot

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
 * The private constructor blocks instances, so everything is reached through the companion.
 */
class IoTDeviceFragmentDirections private constructor() {
    companion object {
        fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

        fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

        fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

        fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

        /**
         * paymentStatus and totalAmount default to the four-letter string "null", not a Kotlin
         * null, so a call that omits them forwards that text. hasToken defaults to true. Example:
         * actionToWebView(url, header) passes (url, header, "null", true, "null").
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
         * closeByPhrHost defaults to false when omitted, and header may be null.
         */
        fun actionToWebViewDialog(
            url: String,
            header: String?,
            closeByPhrHost: Boolean = false
        ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

        /**
         * The OutpatientType value is forwarded as is; actionToAppointmentHistory takes the same
         * type under the name checkType.
         */
        fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
                HomeNavDirections.actionToSearchCompany(outpatientType)

        fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

        fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
                HomeNavDirections.actionToCompanyInfo(company)

        /**
         * departmentId and departmentName follow the company in that order, and both must be
         * non-null strings.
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
         * tagIds is optional and is null when omitted.
         */
        fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
                NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

        fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
                HomeNavDirections.actionToSchedule(scheduleType)

        /**
         * When no tab is given, the string "10" is forwarded; the value is passed through without
         * checks here.
         */
        fun actionToSyncDevice(tab: String = "10"): NavDirections =
                HomeNavDirections.actionToSyncDevice(tab)

        /**
         * tabValue is an Int that defaults to 0, unlike actionToSyncDevice, whose tab is a String.
         */
        fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
                HomeNavDirections.actionToDeviceFragment(tabValue)

        /**
         * This and the next two actions take the same HealthDeviceData and differ only in which
         * HomeNavDirections action they call.
         */
        fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
                HomeNavDirections.actionToIoTDevice(deviceData)

        fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
                HomeNavDirections.actionToBluetoothDevice(deviceData)

        fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
                HomeNavDirections.actionToGoogleConnect(deviceData)

        /**
         * isForce defaults to false. actionToForceChangePassword below takes no arguments and
         * calls a separate action.
         */
        fun actionToChangePassword(isForce: Boolean = false): NavDirections =
                HomeNavDirections.actionToChangePassword(isForce)

        fun actionToForceChangePassword(): NavDirections =
                HomeNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

        /**
         * familyMember is optional and defaults to null.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
                HomeNavDirections.actionToFamilyMember(familyMember)

        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
                HomeNavDirections.actionToPrivacyConsent(familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
                HomeNavDirections.actionToAppointmentHistory(checkType)

        /**
         * showShareHealthDiary defaults to false, while appointment is required.
         */
        fun actionToAppointmentResult(appointment: Appointment,
                showShareHealthDiary: Boolean = false): NavDirections =
                HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

        fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

        /**
         * All four arguments are required. appointmentId may be null, but fileList must be a
         * non-null array, which may be empty.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>
        ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient,
                enableUpload, fileList)

        /**
         * appointmentId is nullable here, while actionToAuthorizationAgreement and
         * actionToPrescription require non-null ids.
         */
        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections =
                HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

        fun actionToAppointmentSuccess(): NavDirections =
                HomeNavDirections.actionToAppointmentSuccess()

        fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
                HomeNavDirections.actionToChatMessage(chatMessage)

        fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

        /**
         * appointment may be null for this action.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
                HomeNavDirections.actionToAuthorizationSuccess(appointment)

        fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
                HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

        /**
         * chargeDetailData is required, while the appointment request and the pending file array
         * may be null.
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

        /**
         * Both ids are required non-null strings, with the appointment id first.
         */
        fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
                HomeNavDirections.actionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription(): NavDirections =
                HomeNavDirections.actionToAppointmentPrescription()

        /**
         * appointment is required, and appointmentEndId may be null.
         */
        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
                NavDirections = HomeNavDirections.actionToPendingPayment(appointment,
                appointmentEndId)

        /**
         * outpatientId and isConsult are required; the doctor type name and thumbnail URL may be
         * null.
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
         * joinCode may be null; actionToJoinForwardService takes no arguments.
         */
        fun actionToForwardService(joinCode: String?): NavDirections =
                HomeNavDirections.actionToForwardService(joinCode)

        fun actionToJoinForwardService(): NavDirections =
                HomeNavDirections.actionToJoinForwardService()

        /**
         * type is a free-form string forwarded without checks.
         */
        fun actionToBindMobileAndEmail(type: String): NavDirections =
                HomeNavDirections.actionToBindMobileAndEmail(type)

        /**
         * account and countryCode are both required and are passed in that order.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
                HomeNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
