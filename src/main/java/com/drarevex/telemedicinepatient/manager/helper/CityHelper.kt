/*
 * Keeps a process-wide city list received from the server and maps between county names and codes
 * over it. A separate fixed list of 22 names stays available regardless of that state.
 */
package com.drarevex.telemedicinepatient.manager.helper

import com.drarevex.telemedicinepatient.network.model.response.GetCityListResponse
import com.drarevex.telemedicinepatient.util.LogUtil

object CityHelper {
    var city: List<GetCityListResponse> = listOf()
    val TAG = CityHelper.javaClass.simpleName

    /**
     * A null argument, including the default, resets the list to empty instead of keeping the
     * previous one.
     */
    fun init(data: List<GetCityListResponse>? = null) {
        city = data ?: listOf()
        LogUtil.d(TAG, "city: $city")
    }

    fun getCityNames(): List<String> {
        return city.map { it.counties }
    }

    /**
     * Returns the code of the first entry whose counties equals name exactly, or an empty string
     * when none does.
     */
    fun getCityCodes(name: String): String {
        return city.find { it.counties == name }?.code ?: ""
    }

    fun clear() {
        city = listOf()
    }

    /**
     * Neither init nor clear touches this list, so it stays filled while city is empty.
     */
    val default = listOf(
        "基隆市",
        "臺北市",
        "新北市",
        "桃園市",
        "新竹市",
        "新竹縣",
        "苗栗縣",
        "臺中市",
        "彰化縣",
        "南投縣",
        "嘉義市",
        "嘉義縣",
        "雲林縣",
        "臺南市",
        "高雄市",
        "屏東縣",
        "宜蘭縣",
        "花蓮縣",
        "臺東縣",
        "澎湖縣",
        "金門縣",
        "連江縣",
    )
}
