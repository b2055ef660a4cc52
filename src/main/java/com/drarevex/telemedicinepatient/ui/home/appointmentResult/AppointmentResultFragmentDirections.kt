/*
 * Lists the navigation actions available from the appointment result screen. Each function
 * forwards its arguments, unchanged and in the same order, to the same-named function on
 * HomeNavDirections and returns the NavDirections it builds. Destinations and argument packing are
 * therefore decided there, not here. Every argument, including a defaulted one, is passed on
 * explicitly, so the defaults declared here are the ones that take effect. In actionToWebView,
 * paymentStatus and totalAmount default to the four-letter text "null", not to a null reference.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult

import androidx.navigation.NavDirections
import com.drarevex.telemedicinepatient.HomeNavDirections
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.GetFamilyCardResponse
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailArgs
import com.drarevex.telemedicinepatient.ui.home.chat.ChatMessageData
import com.drarevex.telemedicinepatient.ui.home.chooseResult.ChooseResultType
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.drarevex.telemedicinepatient.ui.home.info.DoctorInfoData
import com.drarevex.telemedicinepatient.ui.home.schedule.ScheduleType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData

/**
 * The private constructor blocks instances, so callers use the companion, e.g.
 * AppointmentResultFragmentDirections.actionToAppointmentResult(appointment).
 */
class AppointmentResultFragmentDirections private constructor() {
    companion object {
        /**
         * Parameterless actions like this carry no arguments; the result depends only on
         * HomeNavDirections.
         */
        fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

        fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

        fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

        fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

        /**
         * @param hasToken default value is true
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String? = "null",
            hasToken: Boolean = true,
            totalAmount: String? = "null",
        ): NavDirections = HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken, totalAmount)

        /**
         * @param closeByPhrHost default value is false
         */
        fun actionToWebViewDialog(
            url: String,
            header: String?,
            closeByPhrHost: Boolean = false,
        ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

        /**
         * outpatientType has no default, so every caller must choose an OutpatientType.
         */
        fun actionToSearchCompany(
            outpatientType: OutpatientType,
        ): NavDirections = HomeNavDirections.actionToSearchCompany(outpatientType)

        fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

        fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
            HomeNavDirections.actionToCompanyInfo(company)

        /**
         * departmentId and departmentName are both String, so swapping them compiles without error
         * and is forwarded as given.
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

        fun actionToChooseResult(
            chooseType: ChooseResultType,
        ): NavDirections = HomeNavDirections.actionToChooseResult(chooseType)

        /**
         * tagIds defaults to null; null and an empty array are different values and are forwarded
         * unchanged.
         */
        fun actionToConsultPlan(
            company: CompanyInfoData,
            tagIds: Array<String>? = null,
        ): NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

        fun actionToSchedule(
            scheduleType: ScheduleType,
        ): NavDirections = HomeNavDirections.actionToSchedule(scheduleType)

        /**
         * tab is a String defaulting to "10", unlike the Int tabValue of actionToDeviceFragment,
         * so the two are not interchangeable.
         */
        fun actionToSyncDevice(
            tab: String = "10",
        ): NavDirections = HomeNavDirections.actionToSyncDevice(tab)

        /**
         * tabValue defaults to 0 when the caller omits it.
         */
        fun actionToDeviceFragment(
            tabValue: Int = 0,
        ): NavDirections = HomeNavDirections.actionToDeviceFragment(tabValue)

        /**
         * This action and the two after it take the same HealthDeviceData type, so picking the
         * function, not the data, picks the HomeNavDirections action.
         */
        fun actionToIoTDevice(
            deviceData: HealthDeviceData,
        ): NavDirections = HomeNavDirections.actionToIoTDevice(deviceData)

        fun actionToBluetoothDevice(
            deviceData: HealthDeviceData,
        ): NavDirections = HomeNavDirections.actionToBluetoothDevice(deviceData)

        fun actionToGoogleConnect(
            deviceData: HealthDeviceData,
        ): NavDirections = HomeNavDirections.actionToGoogleConnect(deviceData)

        /**
         * @param isForce default value is false
         */
        fun actionToChangePassword(isForce: Boolean = false): NavDirections =
            HomeNavDirections.actionToChangePassword(isForce)

        /**
         * This is a separate action from actionToChangePassword(isForce = true); the two call
         * different HomeNavDirections functions.
         */
        fun actionToForceChangePassword(): NavDirections = HomeNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

        /**
         * familyMember defaults to null, so calling with no argument forwards null.
         */
        fun actionToFamilyMember(
            familyMember: GetFamilyCardResponse? = null,
        ): NavDirections = HomeNavDirections.actionToFamilyMember(familyMember)

        fun actionToPrivacyConsent(
            familyMember: InsertFamilyCardRequest,
        ): NavDirections = HomeNavDirections.actionToPrivacyConsent(familyMember)
        
        /**
         * This reuses OutpatientType, the same type that actionToSearchCompany takes.
         */
        fun actionToAppointmentHistory(
            checkType: OutpatientType,
        ): NavDirections = HomeNavDirections.actionToAppointmentHistory(checkType)

        /**
         * @param showShareHealthDiary default value is false
         */
        fun actionToAppointmentResult(
            appointment: Appointment,
            showShareHealthDiary: Boolean = false,
        ): NavDirections = HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

        fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()
        
        /**
         * fileList is required and non-null while appointmentId may be null; isByPatient and
         * enableUpload are both Boolean, so their order must be kept by hand.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>,
        ): NavDirections = HomeNavDirections.actionToFileList(appointmentId, isByPatient, enableUpload, fileList)
    
        /**
         * appointmentId may be null here; refund has no default.
         */
        fun actionToAppointmentCancel(
            refund: RefundState,
            appointmentId: String?,
        ): NavDirections = HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

        fun actionToAppointmentSuccess(): NavDirections = HomeNavDirections.actionToAppointmentSuccess()

        fun actionToChatMessage(
            chatMessage: ChatMessageData,
        ): NavDirections = HomeNavDirections.actionToChatMessage(chatMessage)

        fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

        /**
         * The appointment is nullable here, whereas actionToPendingPayment and
         * actionToAppointmentResult require one.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
            HomeNavDirections.actionToAuthorizationSuccess(appointment)

        fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
            HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

        /**
         * setUpAppointmentData and pendingFileList are nullable but have no default, so callers
         * must pass null explicitly when they have nothing.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?,
        ): NavDirections = HomeNavDirections.actionToChargeDetail(
            chargeDetailData,
            setUpAppointmentData,
            pendingFileList,
        )

        fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

        fun actionToPaymentFailNoTransactionId(): NavDirections =
            HomeNavDirections.actionToPaymentFailNoTransactionId()

        /**
         * appointmentId and companyId are both String and positional, so their order matters.
         */
        fun actionToPrescription(
            appointmentId: String,
            companyId: String,
        ): NavDirections = HomeNavDirections.actionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription(): NavDirections =
            HomeNavDirections.actionToAppointmentPrescription()

        /**
         * The appointment is required; appointmentEndId may be null.
         */
        fun actionToPendingPayment(
            appointment: Appointment,
            appointmentEndId: String?,
        ): NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

        /**
         * All four arguments are positional with no defaults; the two nullable Strings must still
         * be given, even as null.
         */
        fun actionToAppointment(
            outpatientId: String,
            isConsult: Boolean,
            doctorTypeName: String?,
            doctorThumbnailURL: String?,
        ): NavDirections = HomeNavDirections.actionToAppointment(
            outpatientId,
            isConsult,
            doctorTypeName,
            doctorThumbnailURL,
        )

        fun actionToAccountManage(): NavDirections = HomeNavDirections.actionToAccountManage()

        fun actionToLoginHistory(): NavDirections = HomeNavDirections.actionToLoginHistory()

        /**
         * joinCode is nullable with no default, so callers without a code pass null.
         */
        fun actionToForwardService(joinCode: String?): NavDirections =
            HomeNavDirections.actionToForwardService(joinCode)

        fun actionToJoinForwardService(): NavDirections = HomeNavDirections.actionToJoinForwardService()

        /**
         * type is a free-form String; nothing here checks its value before it is forwarded.
         */
        fun actionToBindMobileAndEmail(type: String): NavDirections =
            HomeNavDirections.actionToBindMobileAndEmail(type)

        /**
         * account and countryCode are both String, so swapping them compiles but forwards them
         * reversed.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
            HomeNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
