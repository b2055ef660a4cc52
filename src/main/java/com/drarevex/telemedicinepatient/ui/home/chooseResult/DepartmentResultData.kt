/*
 * Describes what a company result must supply: its id, display name, thumbnail, info, a token flag
 * and the departments listed under it.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseResult

import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.network.model.response.Department
import com.drarevex.telemedicinepatient.ui.home.info.CompanyInfoData

interface DepartmentResultData {
    val departmentList: List<Department>

    val companyId: String
    val displayName: String
    val thumbnailGlideUrl: GlideUrl?

    val companyInfo: CompanyInfoData?
    val isUseVhcHospitalToken: Boolean
}
