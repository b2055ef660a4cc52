package com.drarevex.telemedicinepatient.network.model.response

/**
獲取縣市回應
code 區號
counties 縣市
countiesEng 縣市英文
districts 區域
 */
data class GetCityListResponse(
    val code: String = "",
    val counties: String = "",
    val countiesEng: String = "",
    val districts: List<District> = emptyList()
)
