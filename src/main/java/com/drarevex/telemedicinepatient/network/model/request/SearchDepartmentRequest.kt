package com.drarevex.telemedicinepatient.network.model.request

import com.google.gson.annotations.SerializedName

/**
 * 查詢科室
 *
 *  @param query 查詢關鍵字
 *  @param counties 縣市名稱
 *  @param enabledOutpatientTypeList 門診類型，可能為多個或空陣列
 *  @param nhiDeptCodeList 欲查詢之科別類別（健保碼）
 *  @param distanceSort 距離排序
 *  @param tagIds 其他標籤 ID 列表
 * */
data class SearchDepartmentRequest(
    val query: String? = null,
    var counties: String? = null,
    val skip: Int? = null,
    val limit: Int? = null,
    val userLat: Double? = null, // 使用者當前的緯度座標
    val userLng: Double? = null, // 使用者當前的經度座標
    val distanceSort: Int? = null,
    val enabledOutpatientTypeList: List<String> = emptyList(),
    @SerializedName("NHIDeptCodeList") val nhiDeptCodeList: List<String>? = null,
    val tagIds: List<String>? = null
)
