/*
 * Supplies NavDirections factories for the authorization screen, each one forwarding its arguments
 * unchanged and in the same order to the same-named function on HomeNavDirections and returning
 * that result. The class holds no state and cannot be instantiated, so callers use the companion
 * functions directly, for example
 * findNavController().navigate(AuthorizationFragmentDirections.actionToAuthorization()). Default
 * parameter values declared here are what Kotlin callers get when they omit an argument. They are
 * filled in before the call reaches HomeNavDirections, so these defaults, not any declared there,
 * decide the value for such calls.
 */
package com.drarevex.telemedicinepatient.ui.home.authorization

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
 * The private constructor blocks instances, so every action is reached through the companion
 * object.
 */
class AuthorizationFragmentDirections private constructor() {
    companion object {
        fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

        fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

        fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

        fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

        /**
         * paymentStatus and totalAmount default to the four-character string "null", not to a
         * Kotlin null, and hasToken defaults to true. A call with only url and header therefore
         * forwards (url, header, "null", true, "null").
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String? = "null",
            hasToken: Boolean = true,
            totalAmount: String? = "null"
        ): NavDirections = HomeNavDirections.actionToWebView(
            url,
            header,
            paymentStatus,
            hasToken,
            totalAmount
        )

        /**
         * header may be null while url is required, and closeByPhrHost defaults to false when
         * omitted.
         */
        fun actionToWebViewDialog(
            url: String,
            header: String?,
            closeByPhrHost: Boolean = false
        ): NavDirections = HomeNavDirections.actionToWebViewDialog(
            url,
            header,
            closeByPhrHost
        )

        fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
            HomeNavDirections.actionToSearchCompany(
                outpatientType
            )

        fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

        fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
            HomeNavDirections.actionToCompanyInfo(
                company
            )

        /**
         * Takes the department's id and name as separate strings alongside the company object and
         * forwards all three in that order.
         */
        fun actionToDepartmentInfo(
            company: CompanyInfoData,
            departmentId: String,
            departmentName: String
        ): NavDirections = HomeNavDirections.actionToDepartmentInfo(company, departmentId,
            departmentName)

        fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections =
            HomeNavDirections.actionToDoctorInfo(
                doctor
            )

        fun actionToChooseDept(company: CompanyInfoData): NavDirections =
            HomeNavDirections.actionToChooseDept(
                company
            )

        fun actionToSymptom(): NavDirections = HomeNavDirections.actionToSymptom()

        fun actionToSymptomConsult(): NavDirections = HomeNavDirections.actionToSymptomConsult()

        fun actionToChooseNhiDept(): NavDirections = HomeNavDirections.actionToChooseNhiDept()

        fun actionToChooseResult(chooseType: ChooseResultType): NavDirections =
            HomeNavDirections.actionToChooseResult(
                chooseType
            )

        /**
         * tagIds is optional and defaults to null, so actionToConsultPlan(company) forwards a null
         * tag array rather than an empty one.
         */
        fun actionToConsultPlan(
            company: CompanyInfoData,
            tagIds: Array<String>? = null
        ): NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

        fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
            HomeNavDirections.actionToSchedule(
                scheduleType
            )

        /**
         * The tab here is a string defaulting to "10", while actionToDeviceFragment below takes an
         * Int tab defaulting to 0. Each value is forwarded as given, and neither is converted into
         * the other.
         */
        fun actionToSyncDevice(tab: String = "10"): NavDirections =
            HomeNavDirections.actionToSyncDevice(tab)

        fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
            HomeNavDirections.actionToDeviceFragment(tabValue)

        fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
            HomeNavDirections.actionToIoTDevice(
                deviceData
            )

        fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
            HomeNavDirections.actionToBluetoothDevice(
                deviceData
            )

        fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
            HomeNavDirections.actionToGoogleConnect(deviceData)

        /**
         * isForce defaults to false. actionToForceChangePassword is a separate action with no
         * arguments, not this one called with true.
         */
        fun actionToChangePassword(isForce: Boolean = false): NavDirections =
            HomeNavDirections.actionToChangePassword(
                isForce
            )

        fun actionToForceChangePassword(): NavDirections =
            HomeNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

        /**
         * Called with no argument, familyMember is null, so the same action serves both the case
         * where a member is given and the case where none is.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
            HomeNavDirections.actionToFamilyMember(familyMember)

        /**
         * Unlike actionToFamilyMember, this requires a non-null InsertFamilyCardRequest and has no
         * default.
         */
        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
            HomeNavDirections.actionToPrivacyConsent(familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
            HomeNavDirections.actionToAppointmentHistory(
                checkType
            )

        /**
         * showShareHealthDiary defaults to false. AuthorizationSuccessFragment passes false
         * explicitly through its own directions class.
         */
        fun actionToAppointmentResult(
            appointment: Appointment,
            showShareHealthDiary: Boolean = false
        ): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment,
            showShareHealthDiary)

        fun actionToShareHealthDiary(): NavDirections =
            HomeNavDirections.actionToShareHealthDiary()

        /**
         * appointmentId may be null but fileList may not, so a caller with no files must pass an
         * empty array; none of the four parameters has a default.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>
        ): NavDirections = HomeNavDirections.actionToFileList(
            appointmentId, isByPatient,
            enableUpload, fileList
        )

        /**
         * The refund state is required while appointmentId is nullable, and both must be passed
         * because neither has a default.
         */
        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections =
            HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

        fun actionToAppointmentSuccess(): NavDirections =
            HomeNavDirections.actionToAppointmentSuccess()

        fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
            HomeNavDirections.actionToChatMessage(
                chatMessage
            )

        fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

        /**
         * Accepts a null appointment. AuthorizationSuccessFragment checks for that case before
         * offering navigation to the appointment result.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
            HomeNavDirections.actionToAuthorizationSuccess(appointment)

        fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
            HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

        /**
         * Only chargeDetailData is non-null. setUpAppointmentData and pendingFileList may each be
         * null but have no defaults, so callers must pass null explicitly.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?
        ): NavDirections = HomeNavDirections.actionToChargeDetail(chargeDetailData,
            setUpAppointmentData,
            pendingFileList)

        fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

        fun actionToPaymentFailNoTransactionId(): NavDirections =
            HomeNavDirections.actionToPaymentFailNoTransactionId()

        fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
            HomeNavDirections.actionToPrescription(
                appointmentId,
                companyId
            )

        fun actionToAppointmentPrescription(): NavDirections =
            HomeNavDirections.actionToAppointmentPrescription()

        /**
         * appointmentEndId is nullable with no default, so it must always be supplied, even when
         * it is null.
         */
        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?): NavDirections =
            HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

        /**
         * outpatientId is required while the doctor type name and thumbnail URL may be null.
         * isConsult is forwarded as given.
         */
        fun actionToAppointment(
            outpatientId: String,
            isConsult: Boolean,
            doctorTypeName: String?,
            doctorThumbnailURL: String?
        ): NavDirections = HomeNavDirections.actionToAppointment(
            outpatientId, isConsult, doctorTypeName,
            doctorThumbnailURL
        )

        fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

        fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

        /**
         * joinCode is nullable but has no default, so callers pass null explicitly when there is
         * no code.
         */
        fun actionToForwardService(joinCode: String?): NavDirections =
            HomeNavDirections.actionToForwardService(joinCode)

        fun actionToJoinForwardService(): NavDirections =
            HomeNavDirections.actionToJoinForwardService()

        fun actionToBindMobileAndEmail(type: String): NavDirections =
            HomeNavDirections.actionToBindMobileAndEmail(type)

        /**
         * Both account and countryCode are non-null strings forwarded in that order.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
            HomeNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
