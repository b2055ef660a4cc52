/*
 * Gives the privacy-consent dialog a set of navigation actions, each of which forwards to the
 * function of the same name on HomeNavDirections and returns that function's result. Arguments
 * pass through unchanged, and named arguments keep their order straight. The only logic here is
 * the default values on some parameters, and those defaults apply only when a caller goes through
 * this class. There is no state and no order in which the functions must be called. The class
 * cannot be instantiated, so callers reach every action through the companion object, for example
 * PrivacyConsentDialogDirections.actionToFamilyMember().
 */
package com.drarevex.telemedicinepatient.ui.home.family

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
 * The private constructor blocks instances, so the companion functions are the only entry points.
 */
class PrivacyConsentDialogDirections private constructor() {
    companion object {
        /**
         * Functions with no parameters simply return the matching HomeNavDirections action, with
         * nothing added or checked here.
         */
        fun actionToAgreement() = HomeNavDirections.actionToAgreement()

        fun actionToPlaceholder() = HomeNavDirections.actionToPlaceholder()

        fun actionToPermission() = HomeNavDirections.actionToPermission()

        fun actionToUpdateProfile() = HomeNavDirections.actionToUpdateProfile()

        /**
         * The defaults for paymentStatus and totalAmount are the four-character text "null", not
         * Kotlin null. A caller who leaves them out therefore sends that string, and must pass
         * null explicitly to send a real null. hasToken is true unless the caller turns it off.
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String? = "null",
            hasToken: Boolean = true,
            totalAmount: String? = "null"
        ) = HomeNavDirections.actionToWebView(
            url = url,
            header = header,
            paymentStatus = paymentStatus,
            hasToken = hasToken,
            totalAmount = totalAmount
        )

        /**
         * closeByPhrHost is false unless the caller asks for it. url is required, but header may
         * be null.
         */
        fun actionToWebViewDialog(
            url: String,
            header: String?,
            closeByPhrHost: Boolean = false
        ) = HomeNavDirections.actionToWebViewDialog(
            url = url,
            header = header,
            closeByPhrHost = closeByPhrHost
        )

        /**
         * Single-argument actions such as this one pass their value straight through as the only
         * argument.
         */
        fun actionToSearchCompany(outpatientType: OutpatientType) = HomeNavDirections.actionToSearchCompany(outpatientType)

        fun actionToSearchDoctor() = HomeNavDirections.actionToSearchDoctor()

        fun actionToCompanyInfo(company: CompanyInfoData) = HomeNavDirections.actionToCompanyInfo(company)

        /**
         * All three department values are required and non-null, and they are forwarded by name in
         * the same order they are received.
         */
        fun actionToDepartmentInfo(
            company: CompanyInfoData,
            departmentId: String,
            departmentName: String
        ) = HomeNavDirections.actionToDepartmentInfo(
            company = company,
            departmentId = departmentId,
            departmentName = departmentName
        )

        fun actionToDoctorInfo(doctor: DoctorInfoData) = HomeNavDirections.actionToDoctorInfo(doctor)

        fun actionToChooseDept(company: CompanyInfoData) = HomeNavDirections.actionToChooseDept(company)

        fun actionToSymptom() = HomeNavDirections.actionToSymptom()

        fun actionToSymptomConsult() = HomeNavDirections.actionToSymptomConsult()

        fun actionToChooseNhiDept() = HomeNavDirections.actionToChooseNhiDept()

        fun actionToChooseResult(chooseType: ChooseResultType) = HomeNavDirections.actionToChooseResult(chooseType)

        /**
         * tagIds defaults to null, so callers without tag filters can pass only the company.
         */
        fun actionToConsultPlan(
            company: CompanyInfoData,
            tagIds: Array<String>? = null
        ) = HomeNavDirections.actionToConsultPlan(company = company, tagIds = tagIds)

        fun actionToSchedule(scheduleType: ScheduleType) = HomeNavDirections.actionToSchedule(scheduleType)

        /**
         * The tab is a string whose default is the text "10", unlike actionToDeviceFragment below,
         * which takes an Int tab index that defaults to 0.
         */
        fun actionToSyncDevice(tab: String = "10") =
            HomeNavDirections.actionToSyncDevice(tab = tab)

        fun actionToDeviceFragment(tabValue: Int = 0) =
            HomeNavDirections.actionToDeviceFragment(tabValue)

        fun actionToIoTDevice(deviceData: HealthDeviceData) =
            HomeNavDirections.actionToIoTDevice(deviceData)

        fun actionToBluetoothDevice(deviceData: HealthDeviceData) =
            HomeNavDirections.actionToBluetoothDevice(deviceData)

        fun actionToGoogleConnect(deviceData: HealthDeviceData) =
            HomeNavDirections.actionToGoogleConnect(deviceData)

        /**
         * isForce defaults to false. actionToForceChangePassword is a separate action with no
         * argument rather than this action called with true.
         */
        fun actionToChangePassword(isForce: Boolean = false) =
            HomeNavDirections.actionToChangePassword(isForce)

        fun actionToForceChangePassword() = HomeNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard() = HomeNavDirections.actionToFamilyCard()

        /**
         * familyMember is nullable and defaults to null, so the same action can be called with or
         * without an existing card response.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null) =
            HomeNavDirections.actionToFamilyMember(familyMember)

        /**
         * Takes the same InsertFamilyCardRequest type that PrivacyConsentViewModel.initProfile
         * accepts, so the member data can be carried into the consent screen.
         */
        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest) =
            HomeNavDirections.actionToPrivacyConsent(familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType) =
            HomeNavDirections.actionToAppointmentHistory(checkType)

        /**
         * showShareHealthDiary defaults to false, so callers need only pass the appointment.
         */
        fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean = false) =
            HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

        fun actionToShareHealthDiary() = HomeNavDirections.actionToShareHealthDiary()

        /**
         * appointmentId may be null, but fileList must be a non-null array, which may be empty.
         * The two flags have no defaults and must always be given.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>
        ) = HomeNavDirections.actionToFileList(
            appointmentId = appointmentId,
            isByPatient = isByPatient,
            enableUpload = enableUpload,
            fileList = fileList
        )

        /**
         * appointmentId may be null here, but the refund state is always required.
         */
        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?) =
            HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

        fun actionToAppointmentSuccess() = HomeNavDirections.actionToAppointmentSuccess()

        fun actionToChatMessage(chatMessage: ChatMessageData) =
            HomeNavDirections.actionToChatMessage(chatMessage)

        fun actionToAuthorization() = HomeNavDirections.actionToAuthorization()

        /**
         * Unlike actionToAppointmentResult, this action accepts a null appointment.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?) =
            HomeNavDirections.actionToAuthorizationSuccess(appointment)

        fun actionToAuthorizationAgreement(authorizationId: String) =
            HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

        /**
         * Both setUpAppointmentData and pendingFileList are nullable with no defaults, so callers
         * must pass null explicitly when they have no value.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?
        ) = HomeNavDirections.actionToChargeDetail(
            chargeDetailData = chargeDetailData,
            setUpAppointmentData = setUpAppointmentData,
            pendingFileList = pendingFileList
        )

        fun actionToPaymentFail() = HomeNavDirections.actionToPaymentFail()

        fun actionToPaymentFailNoTransactionId() =
            HomeNavDirections.actionToPaymentFailNoTransactionId()

        fun actionToPrescription(appointmentId: String, companyId: String) =
            HomeNavDirections.actionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription() =
            HomeNavDirections.actionToAppointmentPrescription()

        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?) =
            HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

        /**
         * The two doctor display fields are nullable, while outpatientId and isConsult are
         * required.
         */
        fun actionToAppointment(
            outpatientId: String,
            isConsult: Boolean,
            doctorTypeName: String?,
            doctorThumbnailURL: String?
        ) = HomeNavDirections.actionToAppointment(
            outpatientId = outpatientId,
            isConsult = isConsult,
            doctorTypeName = doctorTypeName,
            doctorThumbnailURL = doctorThumbnailURL
        )

        fun actionToAccountManage() = HomeNavDirections.actionToAccountManage()

        fun actionToLoginHistory() = HomeNavDirections.actionToLoginHistory()

        /**
         * joinCode is nullable and has no default, so callers without a code must still pass null.
         */
        fun actionToForwardService(joinCode: String?) =
            HomeNavDirections.actionToForwardService(joinCode)

        fun actionToJoinForwardService() = HomeNavDirections.actionToJoinForwardService()

        fun actionToBindMobileAndEmail(type: String) = HomeNavDirections.actionToBindMobileAndEmail(type)

        /**
         * Both the account and the country code are required, non-null strings, passed in that
         * order.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String) =
            HomeNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
