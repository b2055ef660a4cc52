/*
 * Outpatient models one outpatient session read from JSON, with nested department, doctor and
 * company records whose keys are mapped by SerializedName. Display helpers take the raw start and
 * end times through CalendarUtil and build label strings from the nested department and the
 * doctor's company. The doctor record also derives a Glide request URL that carries the app's
 * shared headers, plus a joined text of its type names.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.google.gson.annotations.SerializedName

data class Outpatient(
        @SerializedName("_id")
        val id: String = "",
        val type: String = "",
        val status: String = "",
        val roomCode: String? = null,
        val departmentId: OutpatientDepartment = OutpatientDepartment(),
        val department: String = "",
        val isApplyToVHC: Boolean = false,
        val isApplyToDpay: Boolean = false,
        val agreementStep: String = "",
        val startTime: String = "",
        val endTime: String = "",
        val lastRegistrationTime: String? = null,
        val isFullRegistered: Boolean = false,
        val numberLimit: Int = 0,
        val signUpNumber: Int = 0,
        val doctorName: String = "",
        val doctorId: OutpatientDoctor = OutpatientDoctor(),
        val teleMedPackageID: String? = null,
        val promoCodeId: Any = Any(),
        val isFull: Boolean = false
) {
    /**
     * Passes the raw startTime string unchanged to CalendarUtil.getTimeToMinute, so the output
     * format is set entirely by that helper.
     */
    fun getStartTimeText(): String {
        return CalendarUtil.getTimeToMinute(startTime)
    }

    fun getEndTimeText(): String {
        return CalendarUtil.getTimeToMinute(endTime)
    }

    /**
     * Declared in the class body, so it is left out of equals, hashCode, copy and toString; two
     * sessions that differ only in selection compare equal.
     */
    var isSelected = false

    data class CompanyId(
            @SerializedName("_id")
            val id: String = "",
            @SerializedName("displayname")
            val displayName: String = "",
            val agreementURL: String? = null
    )

    /**
     * Uses the nested department's name, not the flat department string. For example, "Cardiology"
     * and "North Clinic" give "Cardiology｜North Clinic"; with all defaults the result is just "｜".
     */
    fun getHospitalDepartmentString(): String {
        return String.format("%s｜%s",
                departmentId.name,
                doctorId.companyId.displayName)
    }

    data class OutpatientDepartment(
            @SerializedName("_id")
            val id: String = "",
            val name: String = "",
            val code: String = "",
            @SerializedName("NHIDeptCode")
            val nhiDeptCode: String = "",
            val sequence: Int = 0,
            val companyId: String = "",
            val brief: String? = null,
            val isCommon: Boolean = false,
            val isShowInPCC: Boolean = false,
            val tagIds: List<String> = emptyList(),
            val richText: String? = null,
            val eCouponMerchandiseMappingIds: List<String> = emptyList(),
            val valid: Boolean = false,
            val modifyTime: String = "",
            val createTime: String = "",
            @SerializedName("__target")
            val target: String = "",
            @SerializedName("__targetVer")
            val targetVer: Int = 0,
            val promoCodeId: Any = Any()
    )

    data class OutpatientDoctor(
            @SerializedName("_id")
            val id: String = "",
            val name: String = "",
            val department: String = "",
            val typeIds: List<TypeId>? = null,
            val haveThumbnail: Boolean = false,
            val companyId: CompanyId = CompanyId(),
            var thumbnailURL: String? = null
    ) {
        /**
         * Recomputed on each read, because thumbnailURL is a var. A null or empty URL yields null
         * instead of a GlideUrl built from an empty string.
         */
        val thumbnailGlideUrl: GlideUrl?
            get() =
                if (thumbnailURL.isNullOrEmpty())
                    null
                else
                    GlideUrl(thumbnailURL, App.instance.glideHeaders)

        val typesText: String?
            get() = formatTypeNames(typeIds)

        // Joins the type names with a full-width bar; a missing name counts as empty
        private fun formatTypeNames(typeIds: List<TypeId>?): String? {
            if (typeIds.isNullOrEmpty()) {
                return null
            }
            // A single entry returns its typeName as is, which may be null, whereas the join below
            // turns null names into "". For example, [A, null] gives "A｜".
            if (typeIds.size == 1) {
                return typeIds[0].typeName
            }
            return typeIds.joinToString("｜") { it.typeName ?: "" }
        }
    }

}
