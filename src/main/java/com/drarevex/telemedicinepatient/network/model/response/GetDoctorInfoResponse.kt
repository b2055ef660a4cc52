/*
 * Holds a doctor's profile along with nested company and department data, and Gson maps each JSON
 * _id key to id.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * briefIntro and richText default to empty strings but accept null, while thumbnailURL defaults to
 * null.
 */
data class GetDoctorInfoResponse(
    @SerializedName("_id")
    val id: String = "",
    val name: String = "",
    val briefIntro: String? = "",
    val richText: String? = "",
    val haveThumbnail: Boolean = false,
    val thumbnailURL: String? = null,
    val companyId: CompanyId = CompanyId(),
    val departmentId: DepartmentId = DepartmentId(),
) {
    /**
     * Nested company record that defaults to an empty instance through the CompanyId() default.
     */
    data class CompanyId(
        @SerializedName("_id")
        val id: String = "",
        val name: String = "",
        val haveThumbnail: Boolean = false,
        val thumbnailURL: String? = null,
    )
}
