/*
 * Holds one company record parsed from JSON, with the key "displayname" filling displayName, and
 * presents it through DepartmentResultData. The thumbnail and company-info values are rebuilt from
 * the stored fields on every read, so nothing must be called first.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.chooseResult.DepartmentResultData
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData
import com.google.gson.annotations.SerializedName

data class QueryCompanyResult(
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
    val isSetShopConfig: Boolean = false
) : DepartmentResultData {

    /**
     * Starts empty, and its private setter means only code inside this class can replace it.
     */
    override var departmentList: List<Department> = listOf()
        private set

    /**
     * An example: a null or "" thumbnailURL gives null, while any other value gives a new GlideUrl
     * with the app-wide Glide headers.
     */
    override val thumbnailGlideUrl get() = if (thumbnailURL.isNullOrEmpty()) {
        null
    } else {
        GlideUrl(thumbnailURL, App.instance.glideHeaders)
    }

    /**
     * Null phone, brief or address become empty strings, but thumbnailURL passes through unchanged
     * and may be null.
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
