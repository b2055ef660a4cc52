/*
 * Provides the navigation actions available from the health-app screen by forwarding each call to
 * the matching HomeNavDirections function, so this screen can reach the shared home-graph
 * destinations through its own directions class. Each function passes its arguments straight
 * through in the same order and returns the NavDirections that HomeNavDirections builds. Nothing
 * is stored, so the functions can be called in any order and any number of times. The default
 * values declared here are what callers get when they leave an argument out, so changing a default
 * changes every such call site.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.healthapp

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
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData

/**
 * The private constructor blocks instances, so callers use the companion functions directly, for
 * example HealthAppFragmentDirections.actionToSyncDevice().
 */
class HealthAppFragmentDirections private constructor() {
    companion object {
        fun actionToAgreement() = HomeNavDirections.actionToAgreement()
        fun actionToPlaceholder() = HomeNavDirections.actionToPlaceholder()
        fun actionToPermission() = HomeNavDirections.actionToPermission()
        fun actionToUpdateProfile() = HomeNavDirections.actionToUpdateProfile()
        /**
         * paymentStatus and totalAmount default to the four-letter text "null", not a Kotlin null,
         * so the destination always receives a non-null String for them. hasToken defaults to
         * true, while header has no default and must be passed, even as null.
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String = "null",
            hasToken: Boolean = true,
            totalAmount: String = "null",
        ) =
            HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken, totalAmount)

        /**
         * When the caller omits closeByPhrHost, false is forwarded.
         */
        fun actionToWebViewDialog(
            url: String,
            header: String?,
            closeByPhrHost: Boolean = false,
        ) = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

        /**
         * The outpatientType given here is forwarded unchanged as the destination's argument; no
         * type is chosen in this class.
         */
        fun actionToSearchCompany(outpatientType: OutpatientType) = HomeNavDirections.actionToSearchCompany(outpatientType)
        fun actionToSearchDoctor() = HomeNavDirections.actionToSearchDoctor()
        fun actionToCompanyInfo(company: com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData) = HomeNavDirections.actionToCompanyInfo(company)
        fun actionToDepartmentInfo(
            company: com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData,
            departmentId: String,
            departmentName: String,
        ) = HomeNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)

        fun actionToDoctorInfo(doctor: com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData) = HomeNavDirections.actionToDoctorInfo(doctor)
        fun actionToChooseDept(company: com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData) = HomeNavDirections.actionToChooseDept(company)
        fun actionToSymptom() = HomeNavDirections.actionToSymptom()
        fun actionToSymptomConsult() = HomeNavDirections.actionToSymptomConsult()
        fun actionToChooseNhiDept() = HomeNavDirections.actionToChooseNhiDept()
        fun actionToChooseResult(chooseType: ChooseResultType) = HomeNavDirections.actionToChooseResult(chooseType)

        /**
         * tagIds may be left out, and then null is forwarded as the array argument.
         */
        fun actionToConsultPlan(
            company: com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData,
            tagIds: Array<String>? = null,
        ) = HomeNavDirections.actionToConsultPlan(company, tagIds)

        fun actionToSchedule(scheduleType: ScheduleType) = HomeNavDirections.actionToSchedule(scheduleType)
        /**
         * tab is a String, not an Int; calling actionToSyncDevice() with no argument sends the
         * string "10".
         */
        fun actionToSyncDevice(tab: String = "10") = HomeNavDirections.actionToSyncDevice(tab)
        /**
         * Unlike actionToSyncDevice, the tab here is an Int, and it defaults to 0 when omitted.
         */
        fun actionToDeviceFragment(tabValue: Int = 0) = HomeNavDirections.actionToDeviceFragment(tabValue)
        fun actionToIoTDevice(deviceData: HealthDeviceData) = HomeNavDirections.actionToIoTDevice(deviceData)
        fun actionToBluetoothDevice(deviceData: HealthDeviceData) = HomeNavDirections.actionToBluetoothDevice(deviceData)
        fun actionToGoogleConnect(deviceData: HealthDeviceData) = HomeNavDirections.actionToGoogleConnect(deviceData)
        /**
         * isForce defaults to false. actionToForceChangePassword below is a separate action that
         * takes no argument at all.
         */
        fun actionToChangePassword(isForce: Boolean = false) = HomeNavDirections.actionToChangePassword(isForce)
        fun actionToForceChangePassword() = HomeNavDirections.actionToForceChangePassword()
        fun actionToFamilyCard() = HomeNavDirections.actionToFamilyCard()

        /**
         * A call with no argument forwards null as familyMember.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null) =
            HomeNavDirections.actionToFamilyMember(familyMember)

        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest) =
            HomeNavDirections.actionToPrivacyConsent(familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType) =
            HomeNavDirections.actionToAppointmentHistory(checkType)

        /**
         * showShareHealthDiary defaults to false, so callers must pass true explicitly to request
         * it.
         */
        fun actionToAppointmentResult(
            appointment: com.drarevex.telemedicinepatient.network.model.response.Appointment,
            showShareHealthDiary: Boolean = false,
        ) = HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

        fun actionToShareHealthDiary() = HomeNavDirections.actionToShareHealthDiary()

        /**
         * None of these four parameters has a default. appointmentId may be null, but fileList
         * must be a non-null array; an empty array is still a valid value.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>,
        ) = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload, fileList)

        /**
         * appointmentId is nullable but has no default, so callers must pass null explicitly.
         */
        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?) =
            HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

        fun actionToAppointmentSuccess() = HomeNavDirections.actionToAppointmentSuccess()
        fun actionToChatMessage(chatMessage: ChatMessageData) = HomeNavDirections.actionToChatMessage(chatMessage)
        fun actionToAuthorization() = HomeNavDirections.actionToAuthorization()
        /**
         * appointment is nullable with no default; null is forwarded unchanged.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?) =
            HomeNavDirections.actionToAuthorizationSuccess(appointment)

        fun actionToAuthorizationAgreement(authorizationId: String) =
            HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

        /**
         * setUpAppointmentData and pendingFileList are nullable but have no defaults, so every
         * caller must pass a value or an explicit null. chargeDetailData is required and non-null.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?,
        ) = HomeNavDirections.actionToChargeDetail(chargeDetailData, setUpAppointmentData, pendingFileList)

        fun actionToPaymentFail() = HomeNavDirections.actionToPaymentFail()
        fun actionToPaymentFailNoTransactionId() = HomeNavDirections.actionToPaymentFailNoTransactionId()
        fun actionToPrescription(appointmentId: String, companyId: String) =
            HomeNavDirections.actionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription() = HomeNavDirections.actionToAppointmentPrescription()

        /**
         * appointment must be non-null, while appointmentEndId may be null and must still be
         * passed.
         */
        fun actionToPendingPayment(
            appointment: Appointment,
            appointmentEndId: String?,
        ) = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

        /**
         * outpatientId and isConsult are required. The two doctor strings may be null, but neither
         * has a default.
         */
        fun actionToAppointment(
            outpatientId: String,
            isConsult: Boolean,
            doctorTypeName: String?,
            doctorThumbnailURL: String?,
        ) = HomeNavDirections.actionToAppointment(outpatientId, isConsult, doctorTypeName, doctorThumbnailURL)

        fun actionToAccountManage() = HomeNavDirections.actionToAccountManage()
        fun actionToLoginHistory() = HomeNavDirections.actionToLoginHistory()
        /**
         * joinCode may be null, but it has no default and must be passed.
         */
        fun actionToForwardService(joinCode: String?) =
            HomeNavDirections.actionToForwardService(joinCode)

        fun actionToJoinForwardService() = HomeNavDirections.actionToJoinForwardService()
        /**
         * type is forwarded as a plain String; this class neither checks nor restricts its value.
         */
        fun actionToBindMobileAndEmail(type: String) =
            HomeNavDirections.actionToBindMobileAndEmail(type)

        /**
         * Both strings are required and non-null, and they are forwarded in the order account,
         * then countryCode.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String) =
            HomeNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
