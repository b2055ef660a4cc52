package com.drarevex.telemedicinepatient.network.model.request

/**
 *  傳送給伺服器的搜尋條件
 *
 *  @param query 搜尋關鍵字
 *  @param tagIds 標籤 ID 列表，可選
 *  @param limit 限制回傳資料筆數，可選
 * */
data class SearchRequest(
    val query: String = "",
    val skip: Int? = null,
    val limit: Int? = null,
    val userLat: Double? = null, // 使用者當前的緯度座標
    val userLng: Double? = null, // 使用者當前的經度座標
    val distanceSort: Int? = null,
    val enabledOutpatientTypeList: List<String> = emptyList(),
    val tagIds: List<String>? = null
)
