/*
 * Gives callers one named entry point for each navigation action reachable from this screen. Each
 * function passes its arguments on to the function of the same name on AppointmentNavDirections
 * and returns that function's result. The return types are inferred from those calls, so changing
 * a signature or return type there changes it here as well. No state is kept, and there is no
 * required call order. Default values declared here are filled in before the call, so a caller
 * that leaves an argument out gets this file's default, whatever AppointmentNavDirections declares
 * for the same parameter.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentCreate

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
 * The private constructor means the class can't be instantiated, so every action is reached
 * through the companion, as AppointmentProfileFragmentDirections.actionToX(...).
 */
class AppointmentProfileFragmentDirections private constructor() {
    /**
     * Companion functions behave as static factories. Each function is a single expression, so it
     * adds no checks, copies or conversions of its arguments.
     */
    companion object {
        fun actionToAppointmentCreate() = AppointmentNavDirections.actionToAppointmentCreate()

        fun actionToShareHealthDiary() = AppointmentNavDirections.actionToShareHealthDiary()

        fun actionToAgreement() = AppointmentNavDirections.actionToAgreement()

        fun actionToPlaceholder() = AppointmentNavDirections.actionToPlaceholder()

        fun actionToPermission() = AppointmentNavDirections.actionToPermission()

        fun actionToUpdateProfile() = AppointmentNavDirections.actionToUpdateProfile()

        /**
         * paymentStatus and totalAmount default to the four-character text "null", not to a null
         * reference, so a caller that leaves them out forwards that string. Passing an explicit
         * null forwards a real null instead. hasToken defaults to true.
         */
        fun actionToWebView(url: String, header: String?, paymentStatus: String? = "null", hasToken: Boolean = true, totalAmount: String? = "null") = AppointmentNavDirections.actionToWebView(url, header, paymentStatus, hasToken, totalAmount)

        /**
         * Leaving out closeByPhrHost forwards false. header may be null here, as in
         * actionToWebView.
         */
        fun actionToWebViewDialog(url: String, header: String?, closeByPhrHost: Boolean = false) = AppointmentNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

        fun actionToSearchCompany(outpatientType: OutpatientType) = AppointmentNavDirections.actionToSearchCompany(outpatientType)

        fun actionToSearchDoctor() = AppointmentNavDirections.actionToSearchDoctor()

        fun actionToCompanyInfo(company: CompanyInfoData) = AppointmentNavDirections.actionToCompanyInfo(company)

        fun actionToDepartmentInfo(company: CompanyInfoData, departmentId: String, departmentName: String) = AppointmentNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)

        fun actionToDoctorInfo(doctor: DoctorInfoData) = AppointmentNavDirections.actionToDoctorInfo(doctor)

        fun actionToChooseDept(company: CompanyInfoData) = AppointmentNavDirections.actionToChooseDept(company)

        fun actionToSymptom() = AppointmentNavDirections.actionToSymptom()

        fun actionToSymptomConsult() = AppointmentNavDirections.actionToSymptomConsult()

        fun actionToChooseNhiDept() = AppointmentNavDirections.actionToChooseNhiDept()

        fun actionToChooseResult(chooseType: ChooseResultType) = AppointmentNavDirections.actionToChooseResult(chooseType)

        /**
         * tagIds is optional and forwarded as null when left out. An empty array is passed through
         * as given, so empty and null reach the delegate as two separate values.
         */
        fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null) = AppointmentNavDirections.actionToConsultPlan(company, tagIds)

        fun actionToSchedule(scheduleType: ScheduleType) = AppointmentNavDirections.actionToSchedule(scheduleType)

        /**
         * The tab default is passed as a String and forwarded unchanged. It is not parsed or
         * checked here.
         */
        fun actionToSyncDevice(tab: String = "10") = AppointmentNavDirections.actionToSyncDevice(tab)

        /**
         * Unlike actionToSyncDevice, the tab here is an Int. Leaving it out forwards 0.
         */
        fun actionToDeviceFragment(tabValue: Int = 0) = AppointmentNavDirections.actionToDeviceFragment(tabValue)

        fun actionToIoTDevice(deviceData: HealthDeviceData) = AppointmentNavDirections.actionToIoTDevice(deviceData)

        fun actionToBluetoothDevice(deviceData: HealthDeviceData) = AppointmentNavDirections.actionToBluetoothDevice(deviceData)

        fun actionToGoogleConnect(deviceData: HealthDeviceData) = AppointmentNavDirections.actionToGoogleConnect(deviceData)

        /**
         * Leaving out isForce forwards false. actionToForceChangePassword is a separate action
         * with no argument, so the forced case can be reached either way.
         */
        fun actionToChangePassword(isForce: Boolean = false) = AppointmentNavDirections.actionToChangePassword(isForce)

        fun actionToForceChangePassword() = AppointmentNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard() = AppointmentNavDirections.actionToFamilyCard()

        /**
         * A null familyMember, which is the default, is forwarded as null. It is not replaced with
         * an empty response.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null) = AppointmentNavDirections.actionToFamilyMember(familyMember)

        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest) = AppointmentNavDirections.actionToPrivacyConsent(familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType) = AppointmentNavDirections.actionToAppointmentHistory(checkType)

        /**
         * Leaving out showShareHealthDiary forwards false.
         */
        fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean = false) = AppointmentNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

        /**
         * appointmentId may be null, but fileList may not. An empty array is still forwarded as
         * given.
         */
        fun actionToFileList(appointmentId: String?, isByPatient: Boolean, enableUpload: Boolean, fileList: Array<GetFileListResponse>) = AppointmentNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload, fileList)

        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?) = AppointmentNavDirections.actionToAppointmentCancel(refund, appointmentId)

        fun actionToAppointmentSuccess() = AppointmentNavDirections.actionToAppointmentSuccess()

        fun actionToChatMessage(chatMessage: ChatMessageData) = AppointmentNavDirections.actionToChatMessage(chatMessage)

        fun actionToAuthorization() = AppointmentNavDirections.actionToAuthorization()

        /**
         * The appointment may be null here, unlike in actionToAppointmentResult and
         * actionToPendingPayment, where it is required.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?) = AppointmentNavDirections.actionToAuthorizationSuccess(appointment)

        fun actionToAuthorizationAgreement(authorizationId: String) = AppointmentNavDirections.actionToAuthorizationAgreement(authorizationId)

        /**
         * Only chargeDetailData is required. The appointment request and the pending file list may
         * each be null and are forwarded as null.
         */
        fun actionToChargeDetail(chargeDetailData: ChargeDetailArgs, setUpAppointmentData: SetUpAppointmentRequest?, pendingFileList: Array<GetFileListResponse>?) = AppointmentNavDirections.actionToChargeDetail(chargeDetailData, setUpAppointmentData, pendingFileList)

        fun actionToPaymentFail() = AppointmentNavDirections.actionToPaymentFail()

        fun actionToPaymentFailNoTransactionId() = AppointmentNavDirections.actionToPaymentFailNoTransactionId()

        fun actionToPrescription(appointmentId: String, companyId: String) = AppointmentNavDirections.actionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription() = AppointmentNavDirections.actionToAppointmentPrescription()

        /**
         * appointmentEndId is nullable, while the Appointment itself is required.
         */
        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?) = AppointmentNavDirections.actionToPendingPayment(appointment, appointmentEndId)

        /**
         * outpatientId and isConsult are required. Both doctor display fields may be null.
         */
        fun actionToAppointment(outpatientId: String, isConsult: Boolean, doctorTypeName: String?, doctorThumbnailURL: String?) = AppointmentNavDirections.actionToAppointment(outpatientId, isConsult, doctorTypeName, doctorThumbnailURL)

        fun actionToAccountManage() = AppointmentNavDirections.actionToAccountManage()

        fun actionToLoginHistory() = AppointmentNavDirections.actionToLoginHistory()

        /**
         * A null joinCode is forwarded unchanged. It is not replaced with an empty string.
         */
        fun actionToForwardService(joinCode: String?) = AppointmentNavDirections.actionToForwardService(joinCode)

        fun actionToJoinForwardService() = AppointmentNavDirections.actionToJoinForwardService()

        fun actionToBindMobileAndEmail(type: String) = AppointmentNavDirections.actionToBindMobileAndEmail(type)

        fun actionToBindVerifyCode(account: String, countryCode: String) = AppointmentNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
