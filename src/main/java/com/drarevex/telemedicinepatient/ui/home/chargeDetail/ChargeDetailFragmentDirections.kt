/*
 * Exposes the home graph's shared navigation actions under this fragment's name, so the
 * charge-detail screen can call ChargeDetailFragmentDirections.actionToX() like any other screen.
 * Each function only forwards its arguments by name to the same-named function in
 * HomeNavDirections and returns whatever that call returns. Nothing is stored between calls.
 * Parameter names and types here must stay in step with HomeNavDirections, or the named arguments
 * stop compiling.
 */
package com.drarevex.telemedicinepatient.ui.home.chargeDetail

import com.drarevex.telemedicinepatient.HomeNavDirections
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.RefundState
import com.drarevex.telemedicinepatient.ui.home.chat.ChatMessageData
import com.drarevex.telemedicinepatient.ui.home.chooseResult.ChooseResultType
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData

/**
 * The private constructor blocks instances, so the functions are only reached through the
 * companion object.
 */
class ChargeDetailFragmentDirections private constructor() {
    /**
     * Every function has an expression body, so its return type is inferred from the
     * HomeNavDirections call it wraps. If a return type changes there, it changes here without any
     * edit.
     */
    companion object {
        fun actionToAgreement() = HomeNavDirections.actionToAgreement()

        fun actionToPlaceholder() = HomeNavDirections.actionToPlaceholder()

        fun actionToPermission() = HomeNavDirections.actionToPermission()

        fun actionToUpdateProfile() = HomeNavDirections.actionToUpdateProfile()

        /**
         * Every argument, defaults included, is passed on explicitly, so the defaults declared
         * here decide the values and any defaults HomeNavDirections declares are never used from
         * this path. paymentStatus and totalAmount default to the four-character text "null", not
         * to a Kotlin null. A caller that omits them sends that text, while a caller that passes
         * null sends a real null.
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String? = "null",
            hasToken: Boolean = true,
            totalAmount: String? = "null",
        ) = HomeNavDirections.actionToWebView(
            url = url,
            header = header,
            paymentStatus = paymentStatus,
            hasToken = hasToken,
            totalAmount = totalAmount,
        )

        /**
         * closeByPhrHost defaults to false here and is sent on as given.
         */
        fun actionToWebViewDialog(
            url: String,
            header: String?,
            closeByPhrHost: Boolean = false,
        ) = HomeNavDirections.actionToWebViewDialog(
            url = url,
            header = header,
            closeByPhrHost = closeByPhrHost,
        )

        fun actionToSearchCompany(outpatientType: OutpatientType) = HomeNavDirections.actionToSearchCompany(outpatientType = outpatientType)

        fun actionToSearchDoctor() = HomeNavDirections.actionToSearchDoctor()

        fun actionToCompanyInfo(company: CompanyInfoData) = HomeNavDirections.actionToCompanyInfo(company = company)

        fun actionToDepartmentInfo(
            company: CompanyInfoData,
            departmentId: String,
            departmentName: String,
        ) = HomeNavDirections.actionToDepartmentInfo(
            company = company,
            departmentId = departmentId,
            departmentName = departmentName,
        )

        fun actionToDoctorInfo(doctor: DoctorInfoData) = HomeNavDirections.actionToDoctorInfo(doctor = doctor)

        fun actionToChooseDept(company: CompanyInfoData) = HomeNavDirections.actionToChooseDept(company = company)

        fun actionToSymptom() = HomeNavDirections.actionToSymptom()

        fun actionToSymptomConsult() = HomeNavDirections.actionToSymptomConsult()

        fun actionToChooseNhiDept() = HomeNavDirections.actionToChooseNhiDept()

        fun actionToChooseResult(chooseType: ChooseResultType) = HomeNavDirections.actionToChooseResult(chooseType = chooseType)

        /**
         * tagIds may be left out or passed as null, and that null is forwarded unchanged. An empty
         * array is a separate value from null and is also passed through as is.
         */
        fun actionToConsultPlan(
            company: CompanyInfoData,
            tagIds: Array<String>? = null,
        ) = HomeNavDirections.actionToConsultPlan(
            company = company,
            tagIds = tagIds,
        )

        fun actionToSchedule(scheduleType: ScheduleType) = HomeNavDirections.actionToSchedule(scheduleType = scheduleType)

        /**
         * The default tab text is forwarded unchanged. This wrapper does not check it against any
         * known set of tabs.
         */
        fun actionToSyncDevice(tab: String = "10") = HomeNavDirections.actionToSyncDevice(tab = tab)

        /**
         * tabValue is an Int, unlike the String tab of actionToSyncDevice. With no argument it
         * sends 0.
         */
        fun actionToDeviceFragment(tabValue: Int = 0) = HomeNavDirections.actionToDeviceFragment(tabValue = tabValue)

        fun actionToIoTDevice(deviceData: HealthDeviceData) = HomeNavDirections.actionToIoTDevice(deviceData = deviceData)

        fun actionToBluetoothDevice(deviceData: HealthDeviceData) = HomeNavDirections.actionToBluetoothDevice(deviceData = deviceData)

        fun actionToGoogleConnect(deviceData: HealthDeviceData) = HomeNavDirections.actionToGoogleConnect(deviceData = deviceData)

        /**
         * isForce defaults to false. actionToForceChangePassword below is a separate action that
         * takes no argument.
         */
        fun actionToChangePassword(isForce: Boolean = false) = HomeNavDirections.actionToChangePassword(isForce = isForce)

        fun actionToForceChangePassword() = HomeNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard() = HomeNavDirections.actionToFamilyCard()

        /**
         * Omitting familyMember sends null, so the target receives no existing card.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null) = HomeNavDirections.actionToFamilyMember(familyMember = familyMember)

        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest) = HomeNavDirections.actionToPrivacyConsent(familyMember = familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType) = HomeNavDirections.actionToAppointmentHistory(checkType = checkType)

        fun actionToAppointmentResult(
            appointment: Appointment,
            showShareHealthDiary: Boolean = false,
        ) = HomeNavDirections.actionToAppointmentResult(
            appointment = appointment,
            showShareHealthDiary = showShareHealthDiary,
        )

        fun actionToShareHealthDiary() = HomeNavDirections.actionToShareHealthDiary()

        /**
         * fileList must be a non-null array, though it may be empty. appointmentId may be null.
         * The two Boolean flags have no defaults, so every caller must choose both.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>,
        ) = HomeNavDirections.actionToFileList(
            appointmentId = appointmentId,
            isByPatient = isByPatient,
            enableUpload = enableUpload,
            fileList = fileList,
        )

        fun actionToAppointmentCancel(
            refund: RefundState,
            appointmentId: String?,
        ) = HomeNavDirections.actionToAppointmentCancel(
            refund = refund,
            appointmentId = appointmentId,
        )

        fun actionToAppointmentSuccess() = HomeNavDirections.actionToAppointmentSuccess()

        fun actionToChatMessage(chatMessage: ChatMessageData) = HomeNavDirections.actionToChatMessage(chatMessage = chatMessage)

        fun actionToAuthorization() = HomeNavDirections.actionToAuthorization()

        /**
         * appointment may be null and is forwarded as null without any check.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?) = HomeNavDirections.actionToAuthorizationSuccess(appointment = appointment)

        fun actionToAuthorizationAgreement(authorizationId: String) = HomeNavDirections.actionToAuthorizationAgreement(authorizationId = authorizationId)

        /**
         * ChargeDetailArgs is used without an import, so it resolves from this package.
         * setUpAppointmentData and pendingFileList are nullable and have no defaults, so callers
         * must pass each one, even when the value is null.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?,
        ) = HomeNavDirections.actionToChargeDetail(
            chargeDetailData = chargeDetailData,
            setUpAppointmentData = setUpAppointmentData,
            pendingFileList = pendingFileList,
        )

        fun actionToPaymentFail() = HomeNavDirections.actionToPaymentFail()

        fun actionToPaymentFailNoTransactionId() = HomeNavDirections.actionToPaymentFailNoTransactionId()

        fun actionToPrescription(
            appointmentId: String,
            companyId: String,
        ) = HomeNavDirections.actionToPrescription(
            appointmentId = appointmentId,
            companyId = companyId,
        )

        fun actionToAppointmentPrescription() = HomeNavDirections.actionToAppointmentPrescription()

        /**
         * appointment is required, while appointmentEndId may be null. Both go on in the same
         * order and under the same names as in HomeNavDirections.
         */
        fun actionToPendingPayment(
            appointment: Appointment,
            appointmentEndId: String?,
        ) = HomeNavDirections.actionToPendingPayment(
            appointment = appointment,
            appointmentEndId = appointmentEndId,
        )

        /**
         * outpatientId and isConsult are required. The two doctor fields may be null. All four
         * have no defaults.
         */
        fun actionToAppointment(
            outpatientId: String,
            isConsult: Boolean,
            doctorTypeName: String?,
            doctorThumbnailURL: String?,
        ) = HomeNavDirections.actionToAppointment(
            outpatientId = outpatientId,
            isConsult = isConsult,
            doctorTypeName = doctorTypeName,
            doctorThumbnailURL = doctorThumbnailURL,
        )

        fun actionToAccountManage() = HomeNavDirections.actionToAccountManage()

        fun actionToLoginHistory() = HomeNavDirections.actionToLoginHistory()

        /**
         * joinCode may be null, and a null value is forwarded as null rather than as empty text.
         */
        fun actionToForwardService(joinCode: String?) = HomeNavDirections.actionToForwardService(joinCode = joinCode)

        fun actionToJoinForwardService() = HomeNavDirections.actionToJoinForwardService()

        fun actionToBindMobileAndEmail(type: String) = HomeNavDirections.actionToBindMobileAndEmail(type = type)

        /**
         * account and countryCode are plain Strings with no defaults. Their format is not checked
         * here, so any check happens after the navigation call.
         */
        fun actionToBindVerifyCode(
            account: String,
            countryCode: String,
        ) = HomeNavDirections.actionToBindVerifyCode(
            account = account,
            countryCode = countryCode,
        )
    }
}
