/*
 * Holds one doctor search entry as plain values (institution, department, doctor) plus a control
 * flag, with GlideUrl fields that Glide can load images from.
 */
package com.drarevex.telemedicinepatient.ui.home.searchDoctor

import com.bumptech.glide.load.model.GlideUrl

/**
 * Every field has a default, so an instance can be built with no arguments: text fields start
 * empty, image fields start null and isUseVhcHospitalToken starts false.
 */
data class SearchDoctorData(
    // 醫療機構
    val companyId: String = "",
    val companyName: String = "",
    val companyThumbnailURL: String? = null,
    val companyImageUrl: GlideUrl? = null,
    val companyBrief: String = "",
    val address: String = "",
    val phone: String = "",
    // 科別
    val departmentId: String = "",
    val departmentName: String = "",
    // 醫生
    val doctorId: String = "",
    val doctorName: String = "",
    val doctorThumbnailURL: String? = null,
    val doctorImageUrl: GlideUrl? = null,

    // control
    val isUseVhcHospitalToken: Boolean = false,


    )
