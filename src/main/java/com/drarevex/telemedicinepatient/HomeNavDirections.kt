/*
 * Produces the navigation requests for this part of the app, each pairing a navigation action id
 * from R.id with a Bundle of named arguments for the destination. Callers use only the companion's
 * factory functions. A function either wraps a bare action id in ActionOnlyNavDirections or builds
 * one of the private data classes that hold typed values. Each data class fills its Bundle inside
 * the arguments getter, so a type-check exception shows up when the directions are read for
 * navigation, not when they are created. The Bundle keys written here must match the names and
 * types the destination reads back.
 */
package com.drarevex.telemedicinepatient

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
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
import java.io.Serializable

/**
 * The constructor is private, so the class is never instantiated and works only as a namespace.
 * The nested classes are private too, so outside code sees only the NavDirections values returned
 * by the companion object.
 */
class HomeNavDirections private constructor() {
    /**
     * Carries the values for the web view action. paymentStatus and totalAmount default to the
     * four-character text "null", not a Kotlin null, so the destination receives that string
     * unless the caller passes something else. hasToken defaults to true.
     */
    private data class ActionToWebView(
        val url: String,
        val header: String?,
        val paymentStatus: String? = "null",
        val hasToken: Boolean = true,
        val totalAmount: String? = "null"
    ) : NavDirections {
        /**
         * The action id is looked up in the navigation graph when these directions are used. The
         * Bundle from arguments is delivered to that action's destination.
         */
        override val actionId = R.id.action_to_webView

        /**
         * Builds a new Bundle on every read and caches nothing. Because all fields are vals,
         * repeated reads give the same content. Example: actionToWebView("u", null) yields
         * url="u", header=null, paymentStatus="null", hasToken=true and totalAmount="null".
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                // putString accepts null, so a null header is stored as an explicit null entry
                // under "header" rather than being left out.
                result.putString("header", this.header)
                result.putString("paymentStatus", this.paymentStatus)
                result.putBoolean("hasToken", this.hasToken)
                result.putString("totalAmount", this.totalAmount)
                return result
            }
    }

    /**
     * Same url and header keys as ActionToWebView, but under a different action id. It adds a
     * closeByPhrHost flag that defaults to false and carries no payment, token or amount values.
     */
    private data class ActionToWebViewDialog(
        val url: String,
        val header: String?,
        val closeByPhrHost: Boolean = false
    ) : NavDirections {
        override val actionId = R.id.action_to_webViewDialog

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("url", this.url)
                result.putString("header", this.header)
                // The flag is written even when false, so the destination always finds a boolean
                // under "closeByPhrHost".
                result.putBoolean("closeByPhrHost", this.closeByPhrHost)
                return result
            }
    }

    /**
     * Holds one OutpatientType. The Parcelable-then-Serializable dispatch used here repeats for
     * every object-typed value further down.
     */
    private data class ActionToSearchCompany(
        val outpatientType: OutpatientType
    ) : NavDirections {
        override val actionId = R.id.action_to_searchCompany

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test is made on the declared class, not on the runtime instance, so the
                // branch is fixed per type. Because Parcelable is checked first, a type
                // implementing both interfaces is stored as Parcelable. If OutpatientType is an
                // enum, it takes the Serializable branch, since every Kotlin enum implements
                // Serializable.
                if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java)) {
                    // The cast matches the interface just confirmed for the class, so it succeeds
                    // for any non-null value of this type.
                    result.putParcelable("outpatientType", this.outpatientType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
                    result.putSerializable("outpatientType", this.outpatientType as Serializable)
                } else {
                    // Reached only when the type implements neither interface. The throw happens
                    // inside the getter, so it fires each time arguments is read, not when the
                    // object is constructed.
                    throw UnsupportedOperationException(OutpatientType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Wraps one CompanyInfoData under "company". ActionToDepartmentInfo, ActionToChooseDept and
     * ActionToConsultPlan use the same key for the same type.
     */
    private data class ActionToCompanyInfo(
        val company: CompanyInfoData
    ) : NavDirections {
        override val actionId = R.id.action_to_companyInfo

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    result.putParcelable("company", this.company as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    result.putSerializable("company", this.company as Serializable)
                } else {
                    throw UnsupportedOperationException(CompanyInfoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Sends the company together with a department id and name. Both strings are non-null
     * parameters, so their entries always hold text.
     */
    private data class ActionToDepartmentInfo(
        val company: CompanyInfoData,
        val departmentId: String,
        val departmentName: String
    ) : NavDirections {
        override val actionId = R.id.action_to_departmentInfo

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    result.putParcelable("company", this.company as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    result.putSerializable("company", this.company as Serializable)
                } else {
                    throw UnsupportedOperationException(CompanyInfoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The strings are written after the company entry. Bundle keys are independent, so
                // this write order has no effect on what the destination reads.
                result.putString("departmentId", this.departmentId)
                result.putString("departmentName", this.departmentName)
                return result
            }
    }

    /**
     * Wraps one DoctorInfoData under the key "doctor", using the same class-based dispatch as
     * above.
     */
    private data class ActionToDoctorInfo(
        val doctor: DoctorInfoData
    ) : NavDirections {
        override val actionId = R.id.action_to_doctorInfo

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(DoctorInfoData::class.java)) {
                    result.putParcelable("doctor", this.doctor as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(DoctorInfoData::class.java)) {
                    result.putSerializable("doctor", this.doctor as Serializable)
                } else {
                    throw UnsupportedOperationException(DoctorInfoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Same payload as ActionToCompanyInfo, a single company under "company", differing only in the
     * action id. Both reach their destinations with identical arguments.
     */
    private data class ActionToChooseDept(
        val company: CompanyInfoData
    ) : NavDirections {
        override val actionId = R.id.action_to_choose_dept

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    result.putParcelable("company", this.company as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    result.putSerializable("company", this.company as Serializable)
                } else {
                    throw UnsupportedOperationException(CompanyInfoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Wraps one ChooseResultType under "chooseType". If that type is an enum, the Serializable
     * branch is taken.
     */
    private data class ActionToChooseResult(
        val chooseType: ChooseResultType
    ) : NavDirections {
        override val actionId = R.id.action_to_choose_result

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ChooseResultType::class.java)) {
                    result.putParcelable("chooseType", this.chooseType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChooseResultType::class.java)) {
                    result.putSerializable("chooseType", this.chooseType as Serializable)
                } else {
                    throw UnsupportedOperationException(ChooseResultType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Adds an optional tag array to the company. As a data class property, the array takes part in
     * equals and hashCode by reference, so two instances built from separate arrays with the same
     * strings are not equal.
     */
    private data class ActionToConsultPlan(
        val company: CompanyInfoData,
        val tagIds: Array<String>? = null
    ) : NavDirections {
        override val actionId = R.id.action_to_consult_plan

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    result.putParcelable("company", this.company as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(CompanyInfoData::class.java)) {
                    result.putSerializable("company", this.company as Serializable)
                } else {
                    throw UnsupportedOperationException(CompanyInfoData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // With the default null tagIds, putStringArray still creates the "tagIds" key,
                // holding null.
                result.putStringArray("tagIds", this.tagIds)
                return result
            }
    }

    /**
     * Wraps one ScheduleType under "scheduleType", using the same dispatch as the other
     * object-typed actions.
     */
    private data class ActionToSchedule(
        val scheduleType: ScheduleType
    ) : NavDirections {
        override val actionId = R.id.action_to_schedule

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ScheduleType::class.java)) {
                    result.putParcelable("scheduleType", this.scheduleType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ScheduleType::class.java)) {
                    result.putSerializable("scheduleType", this.scheduleType as Serializable)
                } else {
                    throw UnsupportedOperationException(ScheduleType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * tab is a String whose default is the text "10". It is stored with putString, so the
     * destination must read it as a string, not a number.
     */
    private data class ActionToSyncDevice(
        val tab: String = "10"
    ) : NavDirections {
        override val actionId = R.id.action_to_syncDevice

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("tab", this.tab)
                return result
            }
    }

    /**
     * Unlike the String tab of ActionToSyncDevice, tabValue is an Int defaulting to 0. It is
     * stored with putInt, so the reader needs getInt for this key.
     */
    private data class ActionToDeviceFragment(
        val tabValue: Int = 0
    ) : NavDirections {
        override val actionId = R.id.action_to_DeviceFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("tabValue", this.tabValue)
                return result
            }
    }

    /**
     * Wraps one HealthDeviceData under "deviceData".
     */
    private data class ActionToIoTDevice(
        val deviceData: HealthDeviceData
    ) : NavDirections {
        override val actionId = R.id.action_to_ioTDevice

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
                    result.putParcelable("deviceData", this.deviceData as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
                    result.putSerializable("deviceData", this.deviceData as Serializable)
                } else {
                    throw UnsupportedOperationException(HealthDeviceData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Carries the same key and type as ActionToIoTDevice and ActionToGoogleConnect. Only the
     * action id decides where the same device data goes.
     */
    private data class ActionToBluetoothDevice(
        val deviceData: HealthDeviceData
    ) : NavDirections {
        override val actionId = R.id.action_to_bluetoothDevice

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
                    result.putParcelable("deviceData", this.deviceData as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
                    result.putSerializable("deviceData", this.deviceData as Serializable)
                } else {
                    throw UnsupportedOperationException(HealthDeviceData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * The third action carrying HealthDeviceData under "deviceData". Its payload is built exactly
     * as in the two actions before it.
     */
    private data class ActionToGoogleConnect(
        val deviceData: HealthDeviceData
    ) : NavDirections {
        override val actionId = R.id.action_to_google_connect

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
                    result.putParcelable("deviceData", this.deviceData as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(HealthDeviceData::class.java)) {
                    result.putSerializable("deviceData", this.deviceData as Serializable)
                } else {
                    throw UnsupportedOperationException(HealthDeviceData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Carries one flag, isForce, defaulting to false.
     */
    private data class ActionToChangePassword(
        val isForce: Boolean = false
    ) : NavDirections {
        override val actionId = R.id.action_to_changePassword

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Written even when false, so the "isForce" key is always present in the Bundle.
                result.putBoolean("isForce", this.isForce)
                return result
            }
    }

    /**
     * The family card response is optional and defaults to null.
     */
    private data class ActionToFamilyMember(
        val familyMember: GetFamilyCardResponse? = null
    ) : NavDirections {
        override val actionId = R.id.action_to_familyMember

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The nullable cast lets null pass. With the default argument, the "familyMember"
                // key exists and holds null.
                if (Parcelable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)) {
                    result.putParcelable("familyMember", this.familyMember as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(GetFamilyCardResponse::class.java)) {
                    result.putSerializable("familyMember", this.familyMember as Serializable?)
                }
                return result
            }
    }

    /**
     * Uses the same "familyMember" key as ActionToFamilyMember but a different, non-null type,
     * InsertFamilyCardRequest. A destination reading that key for this action must expect this
     * type.
     */
    private data class ActionToPrivacyConsent(
        val familyMember: InsertFamilyCardRequest
    ) : NavDirections {
        override val actionId = R.id.action_to_privacyConsent

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java)) {
                    result.putParcelable("familyMember", this.familyMember as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(InsertFamilyCardRequest::class.java)) {
                    result.putSerializable("familyMember", this.familyMember as Serializable)
                } else {
                    throw UnsupportedOperationException(InsertFamilyCardRequest::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Stores an OutpatientType like ActionToSearchCompany does, but under the key "checkType"
     * instead of "outpatientType".
     */
    private data class ActionToAppointmentHistory(
        val checkType: OutpatientType
    ) : NavDirections {
        override val actionId = R.id.action_to_appointmentHistory

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(OutpatientType::class.java)) {
                    result.putParcelable("checkType", this.checkType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(OutpatientType::class.java)) {
                    result.putSerializable("checkType", this.checkType as Serializable)
                } else {
                    throw UnsupportedOperationException(OutpatientType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Carries a non-null Appointment and a showShareHealthDiary flag that defaults to false.
     */
    private data class ActionToAppointmentResult(
        val appointment: Appointment,
        val showShareHealthDiary: Boolean = false
    ) : NavDirections {
        override val actionId = R.id.action_to_appointment_result

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Appointment::class.java)) {
                    result.putParcelable("appointment", this.appointment as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
                    result.putSerializable("appointment", this.appointment as Serializable)
                } else {
                    throw UnsupportedOperationException(Appointment::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Stored unconditionally after the appointment, so the flag's key is present even
                // when false.
                result.putBoolean("showShareHealthDiary", this.showShareHealthDiary)
                return result
            }
    }

    /**
     * None of the four parameters has a default, so every caller supplies all of them; only
     * appointmentId may be null. The fileList array takes part in data-class equality by
     * reference.
     */
    private data class ActionToFileList(
        val appointmentId: String?,
        val isByPatient: Boolean,
        val enableUpload: Boolean,
        val fileList: Array<GetFileListResponse>
    ) : NavDirections {
        override val actionId = R.id.action_to_fileList

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("appointmentId", this.appointmentId)
                result.putBoolean("isByPatient", this.isByPatient)
                result.putBoolean("enableUpload", this.enableUpload)
                // There is no class check for the array, because putParcelableArray takes a
                // Parcelable array. This line compiles only because GetFileListResponse is a
                // Parcelable type.
                result.putParcelableArray("fileList", this.fileList)
                return result
            }
    }

    /**
     * Pairs a RefundState with a nullable appointment id.
     */
    private data class ActionToAppointmentCancel(
        val refund: RefundState,
        val appointmentId: String?
    ) : NavDirections {
        override val actionId = R.id.action_to_appointment_cancel

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(RefundState::class.java)) {
                    result.putParcelable("refund", this.refund as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(RefundState::class.java)) {
                    result.putSerializable("refund", this.refund as Serializable)
                } else {
                    throw UnsupportedOperationException(RefundState::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null appointmentId is stored as a null entry under "appointmentId", not
                // omitted.
                result.putString("appointmentId", this.appointmentId)
                return result
            }
    }

    /**
     * Wraps one ChatMessageData under "chatMessage".
     */
    private data class ActionToChatMessage(
        val chatMessage: ChatMessageData
    ) : NavDirections {
        override val actionId = R.id.action_to_chatMessage

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ChatMessageData::class.java)) {
                    result.putParcelable("chatMessage", this.chatMessage as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChatMessageData::class.java)) {
                    result.putSerializable("chatMessage", this.chatMessage as Serializable)
                } else {
                    throw UnsupportedOperationException(ChatMessageData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * The Appointment here is nullable. The chosen branch still depends only on the Appointment
     * class, so a null value goes through the same branch as a non-null one.
     */
    private data class ActionToAuthorizationSuccess(
        val appointment: Appointment?
    ) : NavDirections {
        override val actionId = R.id.action_to_authorization_success

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Appointment::class.java)) {
                    // Casting to Parcelable? lets a null appointment through, leaving a null entry
                    // under "appointment".
                    result.putParcelable("appointment", this.appointment as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
                    result.putSerializable("appointment", this.appointment as Serializable?)
                } else {
                    throw UnsupportedOperationException(Appointment::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Carries a single non-null authorization id as a string.
     */
    private data class ActionToAuthorizationAgreement(
        val authorizationId: String
    ) : NavDirections {
        override val actionId = R.id.action_to_authorization_agreement

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("authorizationId", this.authorizationId)
                return result
            }
    }

    /**
     * Carries three values: a required ChargeDetailArgs, an optional SetUpAppointmentRequest and
     * an optional file array. Each object value goes through its own class check.
     */
    private data class ActionToChargeDetail(
        val chargeDetailData: ChargeDetailArgs,
        val setUpAppointmentData: SetUpAppointmentRequest?,
        val pendingFileList: Array<GetFileListResponse>?
    ) : NavDirections {
        override val actionId = R.id.action_to_chargeDetail

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ChargeDetailArgs::class.java)) {
                    result.putParcelable("chargeDetailData", this.chargeDetailData as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ChargeDetailArgs::class.java)) {
                    result.putSerializable("chargeDetailData", this.chargeDetailData as Serializable)
                } else {
                    throw UnsupportedOperationException(ChargeDetailArgs::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This check is on SetUpAppointmentRequest's class, so it runs even when
                // setUpAppointmentData is null. A null then lands as a null entry under
                // "setUpAppointmentData".
                if (Parcelable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java)) {
                    result.putParcelable("setUpAppointmentData", this.setUpAppointmentData as
                            Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(SetUpAppointmentRequest::class.java)) {
                    result.putSerializable("setUpAppointmentData", this.setUpAppointmentData as
                            Serializable?)
                } else {
                    throw UnsupportedOperationException(SetUpAppointmentRequest::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The array may be null and then becomes a null entry. As with ActionToFileList,
                // putParcelableArray requires GetFileListResponse to be Parcelable.
                result.putParcelableArray("pendingFileList", this.pendingFileList)
                return result
            }
    }

    /**
     * Carries two non-null strings, an appointment id and a company id.
     */
    private data class ActionToPrescription(
        val appointmentId: String,
        val companyId: String
    ) : NavDirections {
        override val actionId = R.id.action_to_prescription

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("appointmentId", this.appointmentId)
                result.putString("companyId", this.companyId)
                return result
            }
    }

    /**
     * Stores a non-null Appointment under "appointment", the key also used by
     * ActionToAppointmentResult and ActionToAuthorizationSuccess. It adds a nullable
     * appointmentEndId.
     */
    private data class ActionToPendingPayment(
        val appointment: Appointment,
        val appointmentEndId: String?
    ) : NavDirections {
        override val actionId = R.id.action_to_pendingPayment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Appointment::class.java)) {
                    result.putParcelable("appointment", this.appointment as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
                    result.putSerializable("appointment", this.appointment as Serializable)
                } else {
                    throw UnsupportedOperationException(Appointment::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null appointmentEndId becomes an explicit null entry under "appointmentEndId".
                result.putString("appointmentEndId", this.appointmentEndId)
                return result
            }
    }

    /**
     * outpatientId and isConsult are required. The type name and thumbnail URL may be null and are
     * stored as null entries when absent.
     */
    private data class ActionToAppointment(
        val outpatientId: String,
        val isConsult: Boolean,
        val doctorTypeName: String?,
        val doctorThumbnailURL: String?
    ) : NavDirections {
        override val actionId = R.id.action_to_appointment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("outpatientId", this.outpatientId)
                // isConsult is stored as a primitive boolean, so the destination reads false if it
                // asks for the key with a default and the key were missing. Here the key is always
                // written.
                result.putBoolean("isConsult", this.isConsult)
                result.putString("doctorTypeName", this.doctorTypeName)
                result.putString("doctorThumbnailURL", this.doctorThumbnailURL)
                return result
            }
    }

    /**
     * Carries a nullable joinCode. A null is still written, so the "joinCode" key is always
     * present.
     */
    private data class ActionToForwardService(
        val joinCode: String?
    ) : NavDirections {
        override val actionId = R.id.action_to_forward_service

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("joinCode", this.joinCode)
                return result
            }
    }

    /**
     * type is a free-form String. Nothing here restricts which values are passed.
     */
    private data class ActionToBindMobileAndEmail(
        val type: String
    ) : NavDirections {
        override val actionId = R.id.action_to_bindMobileAndEmail

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("type", this.type)
                return result
            }
    }

    /**
     * The account and the country code are stored as two separate string entries. Both are
     * required and non-null.
     */
    private data class ActionToBindVerifyCode(
        val account: String,
        val countryCode: String
    ) : NavDirections {
        override val actionId = R.id.action_to_bind_verify_code

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("account", this.account)
                result.putString("countryCode", this.countryCode)
                return result
            }
    }

    /**
     * The public factory API. Every function returns NavDirections, so callers never depend on the
     * private classes. Each function passes all its arguments explicitly, so the defaults declared
     * here are the ones that take effect, not those on the data classes.
     */
    companion object {
        /**
         * ActionOnlyNavDirections carries only the action id and an empty arguments Bundle. It is
         * used for actions whose destinations receive no values.
         */
        fun actionToAgreement(): NavDirections = ActionOnlyNavDirections(R.id.action_to_agreement)

        fun actionToPlaceholder(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_placeholder)

        fun actionToPermission(): NavDirections = ActionOnlyNavDirections(R.id.action_to_permission)

        fun actionToUpdateProfile(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_updateProfile)

        /**
         * Example: actionToWebView(url, header, hasToken = false) keeps paymentStatus and
         * totalAmount at the text "null" while sending hasToken=false.
         */
        fun actionToWebView(
            url: String,
            header: String?,
            paymentStatus: String? = "null",
            hasToken: Boolean = true,
            totalAmount: String? = "null"
        ): NavDirections = ActionToWebView(url, header, paymentStatus, hasToken, totalAmount)

        /**
         * With only url and header given, closeByPhrHost is sent as false.
         */
        fun actionToWebViewDialog(
            url: String,
            header: String?,
            closeByPhrHost: Boolean = false
        ): NavDirections = ActionToWebViewDialog(url, header, closeByPhrHost)

        /**
         * The OutpatientType stored here goes under "outpatientType". The same type goes under
         * "checkType" when routed through actionToAppointmentHistory.
         */
        fun actionToSearchCompany(outpatientType: OutpatientType): NavDirections =
            ActionToSearchCompany(outpatientType)

        /**
         * Uses a bare action id, so the destination receives an empty Bundle.
         */
        fun actionToSearchDoctor(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_searchDoctor)

        fun actionToCompanyInfo(company: CompanyInfoData): NavDirections =
            ActionToCompanyInfo(company)

        /**
         * All three arguments are required, so a department cannot be opened without a company.
         */
        fun actionToDepartmentInfo(
            company: CompanyInfoData,
            departmentId: String,
            departmentName: String
        ): NavDirections = ActionToDepartmentInfo(company, departmentId, departmentName)

        /**
         * A single non-null DoctorInfoData; the class check happens only when arguments is read.
         */
        fun actionToDoctorInfo(doctor: DoctorInfoData): NavDirections = ActionToDoctorInfo(doctor)

        fun actionToChooseDept(company: CompanyInfoData): NavDirections =
            ActionToChooseDept(company)

        /**
         * Bare action id with no arguments, like the other ActionOnlyNavDirections factories.
         */
        fun actionToSymptom(): NavDirections = ActionOnlyNavDirections(R.id.action_to_symptom)

        fun actionToSymptomConsult(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_symptom_consult)

        fun actionToChooseNhiDept(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_choose_nhi_dept)

        fun actionToChooseResult(chooseType: ChooseResultType): NavDirections =
            ActionToChooseResult(chooseType)

        /**
         * Calling this without tagIds sends a "tagIds" entry that holds null.
         */
        fun actionToConsultPlan(company: CompanyInfoData, tagIds: Array<String>? = null):
                NavDirections = ActionToConsultPlan(company, tagIds)

        fun actionToSchedule(scheduleType: ScheduleType): NavDirections =
            ActionToSchedule(scheduleType)

        /**
         * Calling actionToSyncDevice() with no argument sends tab="10" as text.
         */
        fun actionToSyncDevice(tab: String = "10"): NavDirections = ActionToSyncDevice(tab)

        /**
         * Calling actionToDeviceFragment() with no argument sends tabValue=0.
         */
        fun actionToDeviceFragment(tabValue: Int = 0): NavDirections =
            ActionToDeviceFragment(tabValue)

        /**
         * actionToIoTDevice, actionToBluetoothDevice and actionToGoogleConnect take the same
         * argument type and write the same key; picking the right function is what selects the
         * destination.
         */
        fun actionToIoTDevice(deviceData: HealthDeviceData): NavDirections =
            ActionToIoTDevice(deviceData)

        fun actionToBluetoothDevice(deviceData: HealthDeviceData): NavDirections =
                ActionToBluetoothDevice(deviceData)

        fun actionToGoogleConnect(deviceData: HealthDeviceData): NavDirections =
            ActionToGoogleConnect(deviceData)

        /**
         * actionToChangePassword(true) and actionToForceChangePassword() are separate actions with
         * different ids. The latter carries no isForce flag at all.
         */
        fun actionToChangePassword(isForce: Boolean = false): NavDirections =
            ActionToChangePassword(isForce)

        /**
         * The destination receives an empty Bundle, since this is a bare action id.
         */
        fun actionToForceChangePassword(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_forceChangePassword)

        fun actionToFamilyCard(): NavDirections = ActionOnlyNavDirections(R.id.action_to_familyCard)

        /**
         * Calling with no argument navigates with a null "familyMember" entry.
         */
        fun actionToFamilyMember(familyMember: GetFamilyCardResponse? = null): NavDirections =
            ActionToFamilyMember(familyMember)

        /**
         * Requires a non-null InsertFamilyCardRequest, written under the same "familyMember" key
         * as actionToFamilyMember.
         */
        fun actionToPrivacyConsent(familyMember: InsertFamilyCardRequest): NavDirections =
            ActionToPrivacyConsent(familyMember)

        fun actionToAppointmentHistory(checkType: OutpatientType): NavDirections =
            ActionToAppointmentHistory(checkType)

        /**
         * Leaving out showShareHealthDiary sends false.
         */
        fun actionToAppointmentResult(
            appointment: Appointment,
            showShareHealthDiary: Boolean = false
        ): NavDirections = ActionToAppointmentResult(appointment, showShareHealthDiary)

        fun actionToShareHealthDiary(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_shareHealthDiary)

        /**
         * No defaults: the caller chooses the file array and both flags. Only appointmentId may be
         * null.
         */
        fun actionToFileList(
            appointmentId: String?,
            isByPatient: Boolean,
            enableUpload: Boolean,
            fileList: Array<GetFileListResponse>
        ): NavDirections = ActionToFileList(appointmentId, isByPatient, enableUpload, fileList)

        /**
         * The refund value must be non-null; the appointment id may be null.
         */
        fun actionToAppointmentCancel(refund: RefundState, appointmentId: String?): NavDirections =
            ActionToAppointmentCancel(refund, appointmentId)

        fun actionToAppointmentSuccess(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_appointment_success)

        fun actionToChatMessage(chatMessage: ChatMessageData): NavDirections =
            ActionToChatMessage(chatMessage)

        fun actionToAuthorization(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_authorization)

        /**
         * Passing null is allowed and results in a null "appointment" entry.
         */
        fun actionToAuthorizationSuccess(appointment: Appointment?): NavDirections =
            ActionToAuthorizationSuccess(appointment)

        fun actionToAuthorizationAgreement(authorizationId: String): NavDirections =
            ActionToAuthorizationAgreement(authorizationId)

        /**
         * Only chargeDetailData is mandatory. The other two may be null and are then stored as
         * null entries under their keys.
         */
        fun actionToChargeDetail(
            chargeDetailData: ChargeDetailArgs,
            setUpAppointmentData: SetUpAppointmentRequest?,
            pendingFileList: Array<GetFileListResponse>?
        ): NavDirections = ActionToChargeDetail(chargeDetailData, setUpAppointmentData,
            pendingFileList)

        /**
         * actionToPaymentFail and actionToPaymentFailNoTransactionId use distinct action ids, and
         * neither passes any arguments.
         */
        fun actionToPaymentFail(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_payment_fail)

        fun actionToPaymentFailNoTransactionId(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_payment_fail_no_transaction_id)

        /**
         * Both ids are required strings, stored as given.
         */
        fun actionToPrescription(appointmentId: String, companyId: String): NavDirections =
            ActionToPrescription(appointmentId, companyId)

        fun actionToAppointmentPrescription(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_appointmentPrescription)

        /**
         * The appointment is required; the end id may be null.
         */
        fun actionToPendingPayment(appointment: Appointment, appointmentEndId: String?):
                NavDirections = ActionToPendingPayment(appointment, appointmentEndId)

        /**
         * Builds an ActionToAppointment. The two nullable display strings may be passed as null
         * and are still written as keys.
         */
        fun actionToAppointment(
            outpatientId: String,
            isConsult: Boolean,
            doctorTypeName: String?,
            doctorThumbnailURL: String?
        ): NavDirections = ActionToAppointment(outpatientId, isConsult, doctorTypeName,
            doctorThumbnailURL)

        fun actionToAccountManage(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_accountManage)

        fun actionToLoginHistory(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_loginHistory)

        /**
         * A null joinCode is accepted and forwarded as a null entry.
         */
        fun actionToForwardService(joinCode: String?): NavDirections =
            ActionToForwardService(joinCode)

        fun actionToJoinForwardService(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_join_forward_service)

        /**
         * The given type string is written under "type" without any check on its value.
         */
        fun actionToBindMobileAndEmail(type: String): NavDirections =
            ActionToBindMobileAndEmail(type)

        /**
         * Both values are required and stored as separate strings under "account" and
         * "countryCode".
         */
        fun actionToBindVerifyCode(account: String, countryCode: String): NavDirections =
            ActionToBindVerifyCode(account, countryCode)
    }
}
