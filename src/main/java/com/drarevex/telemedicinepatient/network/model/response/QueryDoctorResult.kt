package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a no-argument constructor exists and fields missing from the JSON
 * keep these values instead of null.
 */
data class QueryDoctorResult(
    // 公司 id
    val companyId: String = "",
    // 店名
    @SerializedName("displayname")
    val displayName: String = "",
    // 經緯度
    val location: Location = Location(),
    // 電話號碼
    val phone: String? = null,
    // 店家介紹
    val brief: String? = null,
    // 地址
    val address: String? = null,
    // 是否使用 VHC 醫院 Token: true使用 false不使用
    val isUseVhcHospitalToken: Boolean = false,
    // 圖片
    val haveThumbnail: Boolean = false,
    // 圖片網址
    val thumbnailURL: String? = null,
    // 距離
    val userToCompanyDistance: Double = 0.0,
    // 設定店家的班表
    val isSetShopConfig: Boolean = false,
    val doctorList: List<Doctor> = emptyList(),
    val counties: String = ""
)
