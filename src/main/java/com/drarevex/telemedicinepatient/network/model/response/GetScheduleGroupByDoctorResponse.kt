/*
 * Holds a schedule response for one date, grouped by doctor, with each doctor paired with their
 * outpatient entries. The nested doctor identity reads the JSON "_id" field into id. It also
 * builds two display values: a Glide URL that sends the app's shared Glide headers with the
 * thumbnail request, and a text of the doctor's type names.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.manager.app.App
import com.google.gson.annotations.SerializedName

data class GetScheduleGroupByDoctorResponse(
    val doctorList: List<DoctorSchedule> = emptyList(),
    val date: String = ""
) {
    data class DoctorSchedule(
        val doctorId: DoctorId = DoctorId(),
        val outpatientList: List<Outpatient> = emptyList()
    ) {
        data class DoctorId(
            @SerializedName("_id")
            val id: String = "",
            val name: String = "",
            val typeIds: List<TypeId>? = null,
            val haveThumbnail: Boolean = false,
            val thumbnailURL: String? = null
        ) {
            val thumbnailGlideUrl: GlideUrl?
                get() {
                    // A null or empty URL gives no GlideUrl, so callers must handle null.
                    if (thumbnailURL.isNullOrEmpty())
                        return null
                    return GlideUrl(
                        thumbnailURL,
                        App.getInstance().glideHeaders
                    )
                }

            val typesText: String?
                get() = formatTypeNames(typeIds)

            private fun formatTypeNames(typeIds: List<TypeId>?): String? {
                if (typeIds.isNullOrEmpty())
                    return null
                if (typeIds.size == 1) {
                    return typeIds[0].typeName
                }
                // Two or more types are joined with a full-width bar, and a null name becomes
                // empty, so A and B give "A｜B".
                return typeIds.joinToString("｜") { it.typeName ?: "" }
            }
        }
    }
}
