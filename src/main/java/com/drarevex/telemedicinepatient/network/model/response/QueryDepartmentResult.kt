/*
 * Holds one company record and its departments, parsed from JSON, with the key "displayname"
 * filling displayName, and presents it through DepartmentResultData. Unlike QueryCompanyResult,
 * departmentList here is a constructor value, so it arrives with the parsed data.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.chooseResult.DepartmentResultData
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.google.gson.annotations.SerializedName

data class QueryDepartmentResult(
    override val companyId: String = "",
    @SerializedName(value = "displayname")
    override val displayName: String = "",
    val location: Location = Location(),
    val phone: String? = null,
    val brief: String? = null,
    val address: String? = null,
    override val isUseVhcHospitalToken: Boolean = false,
    val haveThumbnail: Boolean = false,
    val thumbnailURL: String? = null,
    val userToCompanyDistance: Double = 0.0,
    val isSetShopConfig: Boolean = false,
    override val departmentList: List<Department> = emptyList(),
    val counties: String = ""
) : DepartmentResultData {

    /**
     * Rebuilt on each read: a null or empty URL gives null, and any other value gives a GlideUrl
     * with the app's Glide headers.
     */
    override val thumbnailGlideUrl get() = if (thumbnailURL.isNullOrEmpty()) {
        null
    } else {
        GlideUrl(thumbnailURL, App.instance.glideHeaders)
    }

    /**
     * Missing phone, brief or address become empty strings, so CompanyInfoData gets non-null text
     * for them.
     */
    override val companyInfo: CompanyInfoData get() = CompanyInfoData(
        id = companyId,
        name = displayName,
        thumbnailURL = thumbnailURL,
        brief = brief ?: "",
        address = address ?: "",
        phone = phone ?: ""
    )
}
