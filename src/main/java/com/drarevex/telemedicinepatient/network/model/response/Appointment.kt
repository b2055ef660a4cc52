/*
 * Holds one appointment record as parsed by Gson from a network response, and makes it Parcelable
 * by hand so it can travel inside Android Parcels. writeToParcel writes every constructor property
 * in declaration order, and the nested Creator reads them back in that same order, purely by
 * position. The two must stay in lockstep: adding, removing or reordering a property in one
 * without the other shifts every later read. The computed properties after the Creator derive
 * status checks, a split of attached files by owner, and display types from the raw fields, and
 * are re-evaluated on each access.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentMethodType
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType
import com.google.gson.annotations.SerializedName

/**
 * The SerializedName annotations map the JSON keys dpayDetailId and mibevoRoomEndTime onto
 * differently named properties; every other property uses its own name as the JSON key. Only
 * visitMethod is non-nullable.
 */
data class Appointment(
    val id: String? = null,
    val consultantDoctorId: List<String>? = emptyList(),
    val status: String? = null,
    val isCheckIn: Boolean? = false,
    val needAuthPayment: Boolean? = false,
    @SerializedName("dpayDetailId") val dPayDetailId: List<DPayDetailId>? = emptyList(),
    val patientId: PatientId? = null,
    val outpatientId: OutpatientId? = null,
    val sequence: Int? = null,
    val sortNumber: Int? = null,
    val expectedStartTime: String? = null,
    val modifyTime: String? = null,
    val createTime: String? = null,
    val chiefComplaint: String? = null,
    val notifyPatientSharePersonalMeasurementStatus: String? = null,
    val discount: Int? = null,
    val fileManagementID: List<FileManagementID>? = emptyList(),
    val transformData: TransformData? = null,
    val hasSharePersonalMeasurementDataAgreement: Boolean? = false,
    val appointmentAuthorizationId: AppointmentAuthorizationId? = null,
    val isCustomerCanEdit: Boolean? = false,
    val modifiedBy: String? = null,
    val modifiedName: String? = null,
    val videoRoomStartTime: String? = null,
    @SerializedName("mibevoRoomEndTime") val videoRoomEndTime: String? = null,
    val electronicPrescription: List<FileManagementID>? = emptyList(),
    val activePreChargeTransactionId: String? = null,
    val activePostChargeTransactionId: String? = null,
    val activePreChargeTransaction: ActiveChargeTransaction? = null,
    val activePostChargeTransaction: ActiveChargeTransaction? = null,
    val visitMethod: String = ""
) : Parcelable {

    // Nullable values are written as a presence flag (0 = null, 1 = present) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings and the string list skip the presence flag because Parcel.writeString and
        // writeStringList encode null themselves, and readString and createStringArrayList restore
        // it.
        parcel.writeString(id)
        parcel.writeStringList(consultantDoctorId)
        parcel.writeString(status)
        // A Boolean takes two ints: the flag, then 1 or 0. For example, false is written as 1, 0;
        // true as 1, 1; null as the single int 0.
        if (isCheckIn==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(isCheckIn.let { if (it) 1 else 0 })
        }
        if (needAuthPayment==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(needAuthPayment.let { if (it) 1 else 0 })
        }
        // Object lists are written as the flag, the size, then each element through its own
        // writeToParcel. For example, a list of two is written as 1, 2, element, element. The
        // reader rebuilds it with DPayDetailId.CREATOR, calling it once per element.
        if (dPayDetailId==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(dPayDetailId.size)
            dPayDetailId.forEach { it.writeToParcel(parcel, flags) }
        }
        // Nested objects write the flag and then delegate to their own writeToParcel, so the bytes
        // that follow depend on that type's layout.
        if (patientId==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            patientId.writeToParcel(parcel, flags)
        }
        if (outpatientId==null) parcel.writeInt(0) else  {
            parcel.writeInt(1)
            outpatientId.writeToParcel(parcel, flags)
        }
        if (sequence==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(sequence)
        }
        if (sortNumber==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(sortNumber)
        }
        // These five strings have no flag and must be read back with five consecutive readString
        // calls.
        parcel.writeString(expectedStartTime)
        parcel.writeString(modifyTime)
        parcel.writeString(createTime)
        parcel.writeString(chiefComplaint)
        parcel.writeString(notifyPatientSharePersonalMeasurementStatus)
        if (discount==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(discount)
        }
        if (fileManagementID==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(fileManagementID.size)
            fileManagementID.forEach { it.writeToParcel(parcel, flags) }
        }
        if (transformData==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            transformData.writeToParcel(parcel, flags)
        }
        if (hasSharePersonalMeasurementDataAgreement==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(hasSharePersonalMeasurementDataAgreement.let { if (it) 1 else 0 })
        }
        if (appointmentAuthorizationId==null) parcel.writeInt(0) else  {
            parcel.writeInt(1)
            appointmentAuthorizationId.writeToParcel(parcel, flags)
        }
        if (isCustomerCanEdit==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(isCustomerCanEdit.let { if(it) 1 else 0 })
        }
        parcel.writeString(modifiedBy)
        parcel.writeString(modifiedName)
        parcel.writeString(videoRoomStartTime)
        parcel.writeString(videoRoomEndTime)
        // electronicPrescription holds FileManagementID elements, so it is read back with the same
        // CREATOR as fileManagementID.
        if (electronicPrescription==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(electronicPrescription.size)
            electronicPrescription.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(activePreChargeTransactionId)
        parcel.writeString(activePostChargeTransactionId)
        if (activePreChargeTransaction==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            activePreChargeTransaction.writeToParcel(parcel, flags)
        }
        if (activePostChargeTransaction==null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            activePostChargeTransaction.writeToParcel(parcel, flags)
        }
        // visitMethod is written last. The reader asserts it is non-null to satisfy the
        // non-nullable property.
        parcel.writeString(visitMethod)
    }

    // Returns 0, which declares that no file descriptors are written into the Parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Reconstructs an Appointment by consuming the Parcel in the exact order writeToParcel
    // produced.
    class Creator : Parcelable.Creator<Appointment> {

        /**
         * Kotlin evaluates arguments left to right, so each positional argument consumes the next
         * value from the Parcel. For example, for sequence = 5 the argument reads the flag 1, then
         * reads 5; if the flag is 0, it reads nothing more for that property.
         */
        override fun createFromParcel(parcel: Parcel): Appointment {
            return Appointment(
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<DPayDetailId>(size).apply { repeat(size) { add(DPayDetailId.CREATOR.createFromParcel(parcel)) } } } },
                parcel.readInt().let { if (it == 0) null else PatientId.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else OutpatientId.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<FileManagementID>(size).apply { repeat(size) { add(FileManagementID.CREATOR.createFromParcel(parcel)) } } } },
                parcel.readInt().let { if (it == 0) null else TransformData.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else AppointmentAuthorizationId.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt().let { size -> ArrayList<FileManagementID>(size).apply { repeat(size) { add(FileManagementID.CREATOR.createFromParcel(parcel)) } } } },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else ActiveChargeTransaction.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else ActiveChargeTransaction.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!
            )
        }

        /**
         * Supplies a correctly typed, null-filled array for Parcel's array and list reading.
         */
        override fun newArray(size: Int): Array<Appointment?> {
            return arrayOfNulls(size)
        }
    }

    // Android finds a Parcelable's creator through a static field named CREATOR; @JvmField exposes
    // this property as that field instead of a getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Appointment> = Creator()
    }

    // True only when status equals END's code, "4".
    val isAppointmentEnd: Boolean
        get() = status == AppointmentStatus.END.code
    // Splits the attached files into those whose createdBy equals the signed-in user's systemUid
    // and all others. A null fileManagementID yields two empty groups. App.instance is read on
    // every access, so the app's user data must be available by then.
    val fileGroup: FileManagementGroups
        get() {
            val (myList, otherList) = (fileManagementID ?: emptyList()).partition {
                it.createdBy == App.instance.userData.systemUid
            }
            return FileManagementGroups(myList, otherList)
        }
    // Maps the raw visitMethod string through AppointmentMethodType.fromCode each time it is read.
    val methodType: AppointmentMethodType
        get() = AppointmentMethodType.fromCode(visitMethod)
    // Passes the whole appointment to getStatusType, so the result can depend on any of its
    // fields.
    val type: AppointmentStatusViewType
        get() = AppointmentStatusViewType.getStatusType(this)
    // Shows the badge only when the notify status is the string "2" and the sharing agreement is
    // null or false. It is also hidden when the view type is TRANSFER, CANCEL_BY_SELF or
    // CANCEL_BY_DOCTOR.
    val showHealthDiaryBadge: Boolean
        get() =
            notifyPatientSharePersonalMeasurementStatus == "2" &&
                    hasSharePersonalMeasurementDataAgreement != true &&
                    type != AppointmentStatusViewType.TRANSFER &&
                    type != AppointmentStatusViewType.CANCEL_BY_SELF &&
                    type != AppointmentStatusViewType.CANCEL_BY_DOCTOR

    // Each code is the string form of a value compared against the status property. Within this
    // class, only END's code is checked.
    enum class AppointmentStatus(val code:String) {
        SYSTEM_CANCEL("-2"),
        RESERVATION("-1"),
        UPCOMING("0"),
        REGISTERED("1"),
        READY("2"),
        LIVING("3"),
        END("4"),
        SKIP("5"),
        ON_HOLD("6"),
        NOT_SEEN("7"),
        CANCEL("8"),
        DIRECT_CONSULTANT("9"),
        COMMUNICATE("10"),
        COMMUNICATE_NOTIFIED("11"),
        COMMUNICATE_END("12"),
        EMT_CONSULTANT("13"),
        EMT_CONSULTANT_END("14"),
        CARING_CONSULTANT("15")
    }
}
