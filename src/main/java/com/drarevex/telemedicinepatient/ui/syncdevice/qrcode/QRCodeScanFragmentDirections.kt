/*
 * Exposes the navigation actions available from the QR code scan screen, each obtained by calling
 * the identically named factory in HomeNavDirections and returning whatever that factory returns.
 * The class keeps no state, so the functions can be called in any order. Return types are
 * inferred, so a signature change in HomeNavDirections changes what callers here receive without
 * any edit to this file. Defaults declared here are always passed on explicitly, so they take the
 * place of any defaults on the delegated functions.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.qrcode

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
 * The private constructor prevents instances, so the functions are reached only through the
 * companion, as QRCodeScanFragmentDirections.actionToAgreement().
 */
class QRCodeScanFragmentDirections private constructor() {
    companion object {

        fun actionToAgreement() = HomeNavDirections.actionToAgreement()

        fun actionToPlaceholder() = HomeNavDirections.actionToPlaceholder()

        fun actionToPermission() = HomeNavDirections.actionToPermission()

        fun actionToUpdateProfile() = HomeNavDirections.actionToUpdateProfile()

        /**
         * paymentStatus and totalAmount default to the four-character text "null", not a null
         * reference, and hasToken defaults to true. A call such as actionToWebView(url, header)
         * therefore forwards paymentStatus = "null", hasToken = true and totalAmount = "null".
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
         * closeByPhrHost defaults to false here and is always forwarded by name, so the delegated
         * function never falls back to its own default.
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

        fun actionToSearchCompany(outpatientType: OutpatientType) =
            HomeNavDirections.actionToSearchCompany(outpatientType = outpatientType)

        fun actionToSearchDoctor() = HomeNavDirections.actionToSearchDoctor()

        fun actionToCompanyInfo(company: CompanyInfoData) =
            HomeNavDirections.actionToCompanyInfo(company = company)

        /**
         * Arguments are passed by position, so their order must match the parameter order of
         * HomeNavDirections.actionToDepartmentInfo. Both IDs are Strings, so swapping departmentId
         * and departmentName would still compile.
         */
        fun actionToDepartmentInfo(
            company: CompanyInfoData,
            departmentId: String,
            departmentName: String
        ) = HomeNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)

        fun actionToDoctorInfo(doctor: DoctorInfoData) =
            HomeNavDirections.actionToDoctorInfo(doctor = doctor)

        fun actionToChooseDept(company: CompanyInfoData) =
            HomeNavDirections.actionToChooseDept(company = company)

        fun actionToSymptom() = HomeNavDirections.actionToSymptom()

        fun actionToSymptomConsult() = HomeNavDirections.actionToSymptomConsult()

        fun actionToChooseNhiDept() = HomeNavDirections.actionToChooseNhiDept()

        fun actionToChooseResult(chooseType: ChooseResultType) =
            HomeNavDirections.actionToChooseResult(chooseType = chooseType)

        /**
         * tagIds is optional and forwarded as null when omitted; the array is handed over as
         * given.
         */
        fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null) =
            HomeNavDirections.actionToConsultPlan(company = company, tagIds = tagIds)

        fun actionToSchedule(scheduleType: ScheduleType) =
            HomeNavDirections.actionToSchedule(scheduleType = scheduleType)

        // Sync Device
        fun actionToSyncDevice(tab: String = "10") =
            HomeNavDirections.actionToSyncDevice(tab = tab)

        /**
         * tabValue is an Int defaulting to 0, unlike the String tab of actionToSyncDevice whose
         * default is "10". The two parameters are not interchangeable.
         */
        fun actionToDeviceFragment(tabValue: Int = 0) =
            HomeNavDirections.actionToDeviceFragment(tabValue = tabValue)

        /**
         * actionToIoTDevice, actionToBluetoothDevice and actionToGoogleConnect all take the same
         * HealthDeviceData, so the caller decides which destination a device opens by choosing the
         * function.
         */
        fun actionToIoTDevice(deviceData: HealthDeviceData) =
            HomeNavDirections.actionToIoTDevice(deviceData = deviceData)

        fun actionToBluetoothDevice(deviceData: HealthDeviceData) =
            HomeNavDirections.actionToBluetoothDevice(deviceData = deviceData)

        fun actionToGoogleConnect(deviceData: HealthDeviceData) =
            HomeNavDirections.actionToGoogleConnect(deviceData = deviceData)

        /**
         * isForce defaults to false; actionToForceChangePassword below is a separate action that
         * takes no flag at all.
         */
        fun actionToChangePassword(isForce: Boolean = false) =
            HomeNavDirections.actionToChangePassword(isForce = isForce)

        fun actionToForceChangePassword() =
            HomeNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard() =
            HomeNavDirections.actionToFamilyCard()

        /**
         * familyMember is optional and passed by position, so omitting it forwards null as the
         * first argument.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null) =
            HomeNavDirections.actionToFamilyMember(familyMember)

        /**
         * Takes a request model rather than the GetFamilyCardResponse used by
         * actionToFamilyMember, and forwards it by position.
         */
        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest) =
            HomeNavDirections.actionToPrivacyConsent(familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType) =
            HomeNavDirections.actionToAppointmentHistory(checkType = checkType)

        /**
         * showShareHealthDiary defaults to false, so only callers that pass true request the
         * share-diary option.
         */
        fun actionToAppointmentResult(
            appointment: Appointment,
            showShareHealthDiary: Boolean = false
        ) = HomeNavDirections.actionToAppointmentResult(
            appointment = appointment,
            showShareHealthDiary = showShareHealthDiary
        )

        fun actionToShareHealthDiary() =
            HomeNavDirections.actionToShareHealthDiary()

        /**
         * All four values are passed by position. isByPatient and enableUpload are both Boolean,
         * so exchanging them compiles without error. The order must follow the delegated
         * signature.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>
        ) = HomeNavDirections.actionToFileList(
            appointmentId,
            isByPatient,
            enableUpload,
            fileList
        )

        /**
         * appointmentId may be null, and refund is required; both are forwarded by name.
         */
        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?) =
            HomeNavDirections.actionToAppointmentCancel(refund = refund, appointmentId = appointmentId)

        fun actionToAppointmentSuccess() =
            HomeNavDirections.actionToAppointmentSuccess()

        fun actionToChatMessage(chatMessage: ChatMessageData) =
            HomeNavDirections.actionToChatMessage(chatMessage = chatMessage)

        fun actionToAuthorization() = HomeNavDirections.actionToAuthorization()

        /**
         * appointment is nullable with no default, so callers must pass null explicitly when there
         * is none.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?) =
            HomeNavDirections.actionToAuthorizationSuccess(appointment = appointment)

        fun actionToAuthorizationAgreement(
            authorizationId: String
        ) = HomeNavDirections.actionToAuthorizationAgreement(authorizationId = authorizationId)

        /**
         * Only chargeDetailData is required. The other two values are nullable without defaults,
         * so each call site states explicitly whether appointment setup data or pending files
         * accompany the charge.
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

        fun actionToPaymentFailNoTransactionId() = HomeNavDirections.actionToPaymentFailNoTransactionId()

        /**
         * Both values are Strings passed by position, so appointmentId must come before companyId.
         * Reversing them still compiles.
         */
        fun actionToPrescription(appointmentId: String, companyId: String) =
            HomeNavDirections.actionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription() = HomeNavDirections.actionToAppointmentPrescription()

        /**
         * appointmentEndId is nullable with no default, and appointment is always required.
         */
        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?) =
            HomeNavDirections.actionToPendingPayment(
                appointment = appointment,
                appointmentEndId = appointmentEndId
            )

        /**
         * outpatientId and isConsult are required. The two nullable doctor fields have no defaults
         * and must be supplied, even when null.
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
         * joinCode is nullable with no default; actionToJoinForwardService below takes no
         * arguments.
         */
        fun actionToForwardService(joinCode: String?) =
            HomeNavDirections.actionToForwardService(joinCode = joinCode)

        fun actionToJoinForwardService() = HomeNavDirections.actionToJoinForwardService()

        /**
         * The single String is forwarded by position without any check on its value.
         */
        fun actionToBindMobileAndEmail(type: String) =
            HomeNavDirections.actionToBindMobileAndEmail(type)

        /**
         * account and countryCode are forwarded by name, so their order here cannot mix them up
         * even though both are Strings.
         */
        fun actionToBindVerifyCode(
            account: String,
            countryCode: String
        ) = HomeNavDirections.actionToBindVerifyCode(
            account = account,
            countryCode = countryCode
        )
    }
}
