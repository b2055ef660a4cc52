/*
 * Offers the navigation actions that can be reached from the family member dialog. Every method
 * hands its arguments unchanged to the function of the same name on HomeNavDirections and returns
 * the NavDirections it gets back. The class holds no state, and its private constructor leaves the
 * companion functions as the only way in. The default values declared here are passed on
 * explicitly, so they decide what a caller gets when it leaves an argument out.
 */
package com.drarevex.telemedicinepatient.ui.home.family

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
 * Nothing can create an instance. Callers use the companion directly, for example
 * FamilyMemberDialogDirections.actionToFamilyCard().
 */
class FamilyMemberDialogDirections private constructor() {
    companion object {
        fun actionToAgreement(): NavDirections {
            return HomeNavDirections.actionToAgreement()
        }

        fun actionToPlaceholder(): NavDirections {
            return HomeNavDirections.actionToPlaceholder()
        }

        fun actionToPermission(): NavDirections {
            return HomeNavDirections.actionToPermission()
        }

        fun actionToUpdateProfile(): NavDirections {
            return HomeNavDirections.actionToUpdateProfile()
        }

        /**
         * paymentStatus and totalAmount default to the four-character string "null", not to a null
         * reference. A call with only url and header forwards (url, header, "null", true, "null").
         * header has no default and must be given, even if it is null.
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String? = "null",
            hasToken: Boolean = true,
            totalAmount: String? = "null",
        ): NavDirections {
            return HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken, totalAmount)
        }

        /**
         * closeByPhrHost defaults to false, so actionToWebViewDialog(url, null) forwards (url,
         * null, false).
         */
        fun actionToWebViewDialog(url: String, header: String?, closeByPhrHost: Boolean = false): NavDirections {
            return HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)
        }

        /**
         * outpatientType is required and non-null, and is passed through as given.
         */
        fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections {
            return HomeNavDirections.actionToSearchCompany(outpatientType)
        }

        fun actionToSearchDoctor(): NavDirections {
            return HomeNavDirections.actionToSearchDoctor()
        }

        fun actionToCompanyInfo(company: CompanyInfoData): NavDirections {
            return HomeNavDirections.actionToCompanyInfo(company)
        }

        fun actionToDepartmentInfo(company: CompanyInfoData, departmentId: String, departmentName: String): NavDirections {
            return HomeNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)
        }

        fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections {
            return HomeNavDirections.actionToDoctorInfo(doctor)
        }

        fun actionToChooseDept(company: CompanyInfoData): NavDirections {
            return HomeNavDirections.actionToChooseDept(company)
        }

        fun actionToSymptom(): NavDirections {
            return HomeNavDirections.actionToSymptom()
        }

        fun actionToSymptomConsult(): NavDirections {
            return HomeNavDirections.actionToSymptomConsult()
        }

        fun actionToChooseNhiDept(): NavDirections {
            return HomeNavDirections.actionToChooseNhiDept()
        }

        fun actionToChooseResult(chooseType: ChooseResultType): NavDirections {
            return HomeNavDirections.actionToChooseResult(chooseType)
        }

        /**
         * tagIds is optional and nullable. Leaving it out forwards null, not an empty array.
         */
        fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null): NavDirections {
            return HomeNavDirections.actionToConsultPlan(company, tagIds)
        }

        fun actionToSchedule(scheduleType: ScheduleType): NavDirections {
            return HomeNavDirections.actionToSchedule(scheduleType)
        }

        /**
         * tab is a String, not an Int, and defaults to "10". It is forwarded as is, with no
         * parsing or checking here.
         */
        fun actionToSyncDevice(tab: String = "10"): NavDirections {
            return HomeNavDirections.actionToSyncDevice(tab)
        }

        /**
         * Unlike actionToSyncDevice, tabValue is an Int, and it defaults to 0 when omitted.
         */
        fun actionToDeviceFragment(tabValue: Int = 0): NavDirections {
            return HomeNavDirections.actionToDeviceFragment(tabValue)
        }

        fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections {
            return HomeNavDirections.actionToIoTDevice(deviceData)
        }

        fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections {
            return HomeNavDirections.actionToBluetoothDevice(deviceData)
        }

        fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections {
            return HomeNavDirections.actionToGoogleConnect(deviceData)
        }

        /**
         * isForce defaults to false, so actionToChangePassword() forwards false.
         * actionToForceChangePassword takes no flag and calls a separate action.
         */
        fun actionToChangePassword(isForce: Boolean = false): NavDirections {
            return HomeNavDirections.actionToChangePassword(isForce)
        }

        fun actionToForceChangePassword(): NavDirections {
            return HomeNavDirections.actionToForceChangePassword()
        }

        fun actionToFamilyCard(): NavDirections {
            return HomeNavDirections.actionToFamilyCard()
        }

        /**
         * familyMember is nullable and defaults to null, the same as the field in
         * FamilyMemberDialogArgs. Calling it with no argument forwards null.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections {
            return HomeNavDirections.actionToFamilyMember(familyMember)
        }

        /**
         * Takes an InsertFamilyCardRequest rather than a GetFamilyCardResponse, and it must not be
         * null.
         */
        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections {
            return HomeNavDirections.actionToPrivacyConsent(familyMember)
        }

        fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections {
            return HomeNavDirections.actionToAppointmentHistory(checkType)
        }

        /**
         * showShareHealthDiary defaults to false, so only appointment has to be supplied.
         */
        fun actionToAppointmentResult(appointment: Appointment, showShareHealthDiary: Boolean = false): NavDirections {
            return HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)
        }

        fun actionToShareHealthDiary(): NavDirections {
            return HomeNavDirections.actionToShareHealthDiary()
        }

        /**
         * All four arguments are required, with no defaults. appointmentId may be null, but
         * fileList must be a non-null array, possibly empty.
         */
        fun actionToFileList(appointmentId: String?, isByPatient: Boolean, enableUpload: Boolean, fileList: Array<GetFileListResponse>): NavDirections {
            return HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload, fileList)
        }

        /**
         * refund must be supplied, while appointmentId may be null.
         */
        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections {
            return HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)
        }

        fun actionToAppointmentSuccess(): NavDirections {
            return HomeNavDirections.actionToAppointmentSuccess()
        }

        fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections {
            return HomeNavDirections.actionToChatMessage(chatMessage)
        }

        fun actionToAuthorization(): NavDirections {
            return HomeNavDirections.actionToAuthorization()
        }

        /**
         * appointment is nullable here, whereas actionToAppointmentResult and
         * actionToPendingPayment require a non-null Appointment.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections {
            return HomeNavDirections.actionToAuthorizationSuccess(appointment)
        }

        fun actionToAuthorizationAgreement(authorizationId: String): NavDirections {
            return HomeNavDirections.actionToAuthorizationAgreement(authorizationId)
        }

        /**
         * Only chargeDetailData must be non-null. The other two parameters are nullable but have
         * no defaults, so callers must pass null explicitly.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?,
        ): NavDirections {
            return HomeNavDirections.actionToChargeDetail(chargeDetailData, setUpAppointmentData, pendingFileList)
        }

        fun actionToPaymentFail(): NavDirections {
            return HomeNavDirections.actionToPaymentFail()
        }

        fun actionToPaymentFailNoTransactionId(): NavDirections {
            return HomeNavDirections.actionToPaymentFailNoTransactionId()
        }

        /**
         * Both parameters are non-null Strings, in the order appointmentId then companyId. Swapped
         * values would still compile, so argument order is the caller's responsibility.
         */
        fun actionToPrescription(appointmentId: String, companyId: String): NavDirections {
            return HomeNavDirections.actionToPrescription(appointmentId, companyId)
        }

        fun actionToAppointmentPrescription(): NavDirections {
            return HomeNavDirections.actionToAppointmentPrescription()
        }

        /**
         * appointment is required, while appointmentEndId may be null.
         */
        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?): NavDirections {
            return HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)
        }

        /**
         * outpatientId and isConsult are required. doctorTypeName and doctorThumbnailURL are
         * nullable, and all four must be passed in order.
         */
        fun actionToAppointment(outpatientId: String, isConsult: Boolean, doctorTypeName: String?, doctorThumbnailURL: String?): NavDirections {
            return HomeNavDirections.actionToAppointment(outpatientId, isConsult, doctorTypeName, doctorThumbnailURL)
        }

        fun actionToAccountManage(): NavDirections {
            return HomeNavDirections.actionToAccountManage()
        }

        fun actionToLoginHistory(): NavDirections {
            return HomeNavDirections.actionToLoginHistory()
        }

        /**
         * joinCode is nullable with no default, so callers must pass null explicitly when they
         * have no code.
         */
        fun actionToForwardService(joinCode: String?): NavDirections {
            return HomeNavDirections.actionToForwardService(joinCode)
        }

        fun actionToJoinForwardService(): NavDirections {
            return HomeNavDirections.actionToJoinForwardService()
        }

        /**
         * type is a free-form String that is passed through without any check in this class.
         */
        fun actionToBindMobileAndEmail(type: String): NavDirections {
            return HomeNavDirections.actionToBindMobileAndEmail(type)
        }

        /**
         * account comes before countryCode, and both are non-null Strings. As with
         * actionToPrescription, swapped values compile, so the caller must keep the order.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections {
            return HomeNavDirections.actionToBindVerifyCode(account, countryCode)
        }
    }
}
