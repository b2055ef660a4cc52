/*
 * Re-exposes the app's shared navigation actions under the WebViewDialog name, so code in this
 * package can build NavDirections without touching HomeNavDirections itself. Each companion
 * function passes its arguments, in the same order, to the HomeNavDirections function of the same
 * name and returns that result unchanged. There is no state and no required call order. The only
 * logic here is the default values, which apply whenever a caller leaves an argument out.
 */
package com.drarevex.telemedicinepatient.ui.webview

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
 * The private constructor stops anyone from creating an instance, so the actions are reached only
 * through the companion object.
 */
class WebViewDialogDirections private constructor() {
    companion object {
        fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

        fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

        fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

        fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

        /**
         * paymentStatus and totalAmount default to the four-letter string "null", not to Kotlin
         * null. When WebViewFragment.initView receives "null" as paymentStatus, it matches neither
         * payment constant, so setAppointmentStatus is never called. hasToken defaults to true,
         * which leaves the token-cookie step open to the host check.
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String? = "null",
            hasToken: Boolean = true,
            totalAmount: String? = "null",
        ): NavDirections =
            HomeNavDirections.actionToWebView(url, header,
                paymentStatus, hasToken, totalAmount)

        /**
         * closeByPhrHost defaults to false. Callers must pass true explicitly to get the other
         * behaviour.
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

        /**
         * departmentId and departmentName are both Strings, so swapping them still compiles. Only
         * the argument order keeps them apart.
         */
        fun actionToDepartmentInfo(
            company: CompanyInfoData,
            departmentId: String,
            departmentName: String,
        ): NavDirections = HomeNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)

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
         * tagIds is optional and defaults to null, not to an empty array.
         */
        fun actionToConsultPlan(
            company: CompanyInfoData,
            tagIds: Array<String>? = null,
        ): NavDirections =
            HomeNavDirections.actionToConsultPlan(company, tagIds)

        fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
            HomeNavDirections.actionToSchedule(scheduleType)

        /**
         * The default tab string is handed to HomeNavDirections exactly as written.
         */
        fun actionToSyncDevice(tab: String = "10"): NavDirections =
            HomeNavDirections.actionToSyncDevice(tab)

        /**
         * tabValue defaults to 0 when the caller gives no tab index.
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
         * isForce defaults to false. actionToForceChangePassword below is a separate action that
         * takes no arguments.
         */
        fun actionToChangePassword(isForce: Boolean = false): NavDirections =
            HomeNavDirections.actionToChangePassword(isForce)

        fun actionToForceChangePassword(): NavDirections =
            HomeNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

        /**
         * Omitting familyMember passes null, which the target receives as having no existing
         * member.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
            HomeNavDirections.actionToFamilyMember(familyMember)

        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
            HomeNavDirections.actionToPrivacyConsent(familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
            HomeNavDirections.actionToAppointmentHistory(checkType)

        /**
         * showShareHealthDiary stays false unless the caller sets it.
         */
        fun actionToAppointmentResult(
            appointment: Appointment,
            showShareHealthDiary: Boolean = false,
        ): NavDirections =
            HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

        fun actionToShareHealthDiary(): NavDirections =
            HomeNavDirections.actionToShareHealthDiary()

        /**
         * appointmentId may be null, but fileList must be a non-null array. It may be empty. None
         * of these parameters has a default, so all four must be supplied.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>,
        ): NavDirections =
            HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload, fileList)

        fun actionToAppointmentCancel(
            refund: RefundState,
            appointmentId: String?,
        ): NavDirections = HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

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
         * setUpAppointmentData and pendingFileList are nullable but have no defaults, so callers
         * must pass null explicitly when they have nothing to send.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?
        ): NavDirections =
            HomeNavDirections.actionToChargeDetail(chargeDetailData, setUpAppointmentData, pendingFileList)

        fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

        fun actionToPaymentFailNoTransactionId(): NavDirections =
            HomeNavDirections.actionToPaymentFailNoTransactionId()

        /**
         * appointmentId comes before companyId. Both are Strings, so the compiler cannot catch a
         * swap.
         */
        fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
            HomeNavDirections.actionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription(): NavDirections =
            HomeNavDirections.actionToAppointmentPrescription()

        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?): NavDirections =
            HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

        /**
         * All four arguments are positional and required. The two trailing nullable Strings are
         * easy to transpose.
         */
        fun actionToAppointment(
            outpatientId: String,
            isConsult: Boolean,
            doctorTypeName: String?,
            doctorThumbnailURL: String?,
        ): NavDirections =
            HomeNavDirections.actionToAppointment(
                outpatientId,
                isConsult,
                doctorTypeName,
                doctorThumbnailURL
            )

        fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

        fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

        fun actionToForwardService(joinCode: String?): NavDirections =
            HomeNavDirections.actionToForwardService(joinCode)

        fun actionToJoinForwardService(): NavDirections =
            HomeNavDirections.actionToJoinForwardService()

        fun actionToBindMobileAndEmail(type: String): NavDirections =
            HomeNavDirections.actionToBindMobileAndEmail(type)

        /**
         * account comes first and countryCode second. Both are non-null Strings, so a swapped call
         * compiles silently.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
            HomeNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
