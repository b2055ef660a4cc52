/*
 * Gives the forward-service screen one factory per home navigation action. Each factory returns
 * the NavDirections built by HomeNavDirections and passes its arguments through unchanged. The
 * constructor is private, so callers use only the companion functions and hand the result to a
 * NavController. The default values written here apply only when a caller leaves an argument out.
 * A caller relying on a default therefore gets the value declared in this class, not one picked by
 * HomeNavDirections.
 */
package com.drarevex.telemedicinepatient.ui.home.forwardService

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
 * The private constructor leaves the companion as the only entry point, and no instance state
 * exists.
 */
class ForwardServiceFragmentDirections private constructor() {
    companion object {
        fun actionToAgreement(): NavDirections = HomeNavDirections.actionToAgreement()

        fun actionToPlaceholder(): NavDirections = HomeNavDirections.actionToPlaceholder()

        fun actionToPermission(): NavDirections = HomeNavDirections.actionToPermission()

        fun actionToUpdateProfile(): NavDirections = HomeNavDirections.actionToUpdateProfile()

        /**
         * paymentStatus and totalAmount default to the four-letter string "null", not to a Kotlin
         * null, so leaving them out sends a non-null String that differs from passing null
         * explicitly. hasToken defaults to true.
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String? = "null",
            hasToken: Boolean = true,
            totalAmount: String? = "null"
        ): NavDirections =
            HomeNavDirections.actionToWebView(url, header, paymentStatus, hasToken, totalAmount)

        /**
         * Leaving closeByPhrHost out sends false.
         */
        fun actionToWebViewDialog(
            url: String,
            header: String?,
            closeByPhrHost: Boolean = false
        ): NavDirections = HomeNavDirections.actionToWebViewDialog(url, header, closeByPhrHost)

        /**
         * The OutpatientType is forwarded as is; the same enum type is also the checkType of
         * actionToAppointmentHistory.
         */
        fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
            HomeNavDirections.actionToSearchCompany(outpatientType)

        fun actionToSearchDoctor(): NavDirections = HomeNavDirections.actionToSearchDoctor()

        fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
            HomeNavDirections.actionToCompanyInfo(company)

        fun actionToDepartmentInfo(
            company: CompanyInfoData,
            departmentId: String,
            departmentName: String
        ): NavDirections =
            HomeNavDirections.actionToDepartmentInfo(company, departmentId, departmentName)

        fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections =
            HomeNavDirections.actionToDoctorInfo(doctor)

        fun actionToChooseDept(company: CompanyInfoData): NavDirections =
            HomeNavDirections.actionToChooseDept(company)

        fun actionToSymptom(): NavDirections = HomeNavDirections.actionToSymptom()

        fun actionToSymptomConsult(): NavDirections = HomeNavDirections.actionToSymptomConsult()

        fun actionToChooseNhiDept(): NavDirections = HomeNavDirections.actionToChooseNhiDept()

        fun actionToChooseResult(chooseType: ChooseResultType):
            NavDirections = HomeNavDirections.actionToChooseResult(chooseType)

        /**
         * Leaving tagIds out passes null rather than an empty array.
         */
        fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
            NavDirections = HomeNavDirections.actionToConsultPlan(company, tagIds)

        fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
            HomeNavDirections.actionToSchedule(scheduleType)

        /**
         * tab is a String here, and its default literal is passed through untouched.
         * actionToDeviceFragment below takes an Int tabValue instead, so the two are not
         * interchangeable.
         */
        fun actionToSyncDevice(tab: String = "10"): NavDirections =
            HomeNavDirections.actionToSyncDevice(tab)

        fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
            HomeNavDirections.actionToDeviceFragment(tabValue)

        /**
         * The same HealthDeviceData type feeds three separate destinations (IoT, Bluetooth and
         * Google connect), so the caller picks the destination by choosing the factory.
         */
        fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
            HomeNavDirections.actionToIoTDevice(deviceData)

        fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
            HomeNavDirections.actionToBluetoothDevice(deviceData)

        fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
            HomeNavDirections.actionToGoogleConnect(deviceData)

        /**
         * With no argument this sends isForce false. actionToForceChangePassword is a separate
         * action that takes no argument at all.
         */
        fun actionToChangePassword(isForce: Boolean = false): NavDirections =
            HomeNavDirections.actionToChangePassword(isForce)

        fun actionToForceChangePassword(): NavDirections =
            HomeNavDirections.actionToForceChangePassword()

        fun actionToFamilyCard(): NavDirections = HomeNavDirections.actionToFamilyCard()

        /**
         * Leaving familyMember out passes null, so the destination receives no family card.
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
            showShareHealthDiary: Boolean = false
        ): NavDirections =
            HomeNavDirections.actionToAppointmentResult(appointment, showShareHealthDiary)

        fun actionToShareHealthDiary(): NavDirections = HomeNavDirections.actionToShareHealthDiary()

        /**
         * appointmentId may be null, while fileList must be a non-null array, which may be empty.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>
        ): NavDirections = HomeNavDirections.actionToFileList(
                appointmentId,
                isByPatient,
                enableUpload,
                fileList)

        /**
         * appointmentId may be null, but a RefundState is always required.
         */
        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?):
            NavDirections = HomeNavDirections.actionToAppointmentCancel(refund, appointmentId)

        fun actionToAppointmentSuccess(): NavDirections =
            HomeNavDirections.actionToAppointmentSuccess()

        fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
            HomeNavDirections.actionToChatMessage(chatMessage)

        fun actionToAuthorization(): NavDirections = HomeNavDirections.actionToAuthorization()

        /**
         * A null appointment is accepted and forwarded as null.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
            HomeNavDirections.actionToAuthorizationSuccess(appointment)

        fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
            HomeNavDirections.actionToAuthorizationAgreement(authorizationId)

        /**
         * Only chargeDetailData is required. setUpAppointmentData and pendingFileList may both be
         * null, and nothing here fills them in.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?
        ): NavDirections =
            HomeNavDirections.actionToChargeDetail(
                    chargeDetailData,
                    setUpAppointmentData, pendingFileList)

        fun actionToPaymentFail(): NavDirections = HomeNavDirections.actionToPaymentFail()

        fun actionToPaymentFailNoTransactionId(): NavDirections =
            HomeNavDirections.actionToPaymentFailNoTransactionId()

        /**
         * Both ids are required and go to HomeNavDirections in the same positional order,
         * appointmentId first.
         */
        fun actionToPrescription(appointmentId: String, companyId: String):
            NavDirections = HomeNavDirections.actionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription(): NavDirections =
            HomeNavDirections.actionToAppointmentPrescription()

        /**
         * appointment must be non-null, while appointmentEndId may be null.
         */
        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
            NavDirections = HomeNavDirections.actionToPendingPayment(appointment, appointmentEndId)

        /**
         * outpatientId and isConsult are required, while the doctor type name and thumbnail URL
         * may be null.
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
         * joinCode is nullable, matching the field that ForwardServiceFragmentArgs reads back. Its
         * fromBundle accepts a null value as long as the key is present.
         */
        fun actionToForwardService(joinCode: String?): NavDirections =
            HomeNavDirections.actionToForwardService(joinCode)

        fun actionToJoinForwardService(): NavDirections =
            HomeNavDirections.actionToJoinForwardService()

        /**
         * type is a plain non-null String and is forwarded unchecked.
         */
        fun actionToBindMobileAndEmail(type: String): NavDirections =
            HomeNavDirections.actionToBindMobileAndEmail(type)

        /**
         * account and countryCode are both required non-null Strings and keep this order.
         */
        fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
            HomeNavDirections.actionToBindVerifyCode(account, countryCode)
    }
}
