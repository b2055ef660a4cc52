/*
 * Models a doctor from a response as a Parcelable so it can pass between Android components. The
 * secondary constructor must read fields in exactly the order writeToParcel writes them. The
 * nullable object, the Boolean and the list each carry a leading 1/0 presence flag, while strings
 * are written directly. Helpers build a Glide request with the app's headers and join the type
 * names for display.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcel
import android.os.Parcelable
import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.manager.app.App
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class DoctorId(

    @SerializedName("_id")
    val id: String? = null,
    val name: String? = null,
    val companyId: CompanyId? = null,
    val haveThumbnail: Boolean? = false,
    val thumbnailURL: String? = null,
    val typeIds: List<TypeId>? = listOf()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.let {
            // A 0 flag means companyId was null when written; otherwise CompanyId's own parcel
            // data follows.
            if (it.readInt() == 0) null else parcelableCreator<CompanyId>().createFromParcel(it)
        },
        parcel.let {
            // Each Boolean takes two ints: the presence flag, then 1 for true or 0 for false.
            if (it.readInt() == 0) null else it.readInt() != 0
        },
        parcel.readString(),
        parcel.let {
            if (it.readInt() != 0) {
                // The element count is read before the items, matching writeToParcel, which writes
                // the size and then each TypeId.
                arrayListOf<TypeId>().apply { val count = it.readInt(); repeat(count) { add(parcelableCreator<TypeId>().createFromParcel(parcel)) } }
            } else null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        companyId?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags); } ?: parcel.writeInt(0)
        haveThumbnail?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0); } ?: parcel.writeInt(0)
        parcel.writeString(thumbnailURL)
        typeIds?.let { parcel.writeInt(1); parcel.writeInt(it.size); it.forEach { typeId -> typeId.writeToParcel(parcel, flags) } } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int = 0

    fun getThumbnailGlideUrl(): GlideUrl? {
        // Null and empty addresses both yield null, so no request is built without a URL.
        return thumbnailURL?.takeUnless { it.isEmpty() }?.let {
            GlideUrl(thumbnailURL, App.instance.glideHeaders)
        }
    }

    // 門診類型名稱，多筆時以「｜」分隔
    fun getDoctorTypeNames(): String? {
        return formatTypeNames(typeIds)
    }


    private fun formatTypeNames(typeIds: List<TypeId>?): String? {
        if (typeIds.isNullOrEmpty()) return null

        return if (typeIds.size == 1) {
            typeIds[0].typeName
        } else {
            // For example, type names A, null and B give A｜｜B, because a missing name becomes
            // empty text.
            typeIds.joinToString("｜") { it.typeName ?: "" }
        }
    }

    companion object CREATOR : Parcelable.Creator<DoctorId> {
        override fun createFromParcel(parcel: Parcel): DoctorId {
            return DoctorId(parcel)
        }

        override fun newArray(size: Int): Array<DoctorId?> {
            return arrayOfNulls(size)
        }
    }
}
