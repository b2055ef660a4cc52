package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.network.model.response.CountryCodeData

/**
 * The older screens' country list, keyed by ISO code ("TW"). A "name code" is the entry's display
 * name, e.g. "Taiwan (+886)", as the phone-code pickers list it.
 */
object CountryCodeHelper {
    @get:JvmName("mapValue")
    var map: Map<String, CountryCodeData> = mapOf()
        private set

    fun init(data: List<CountryCodeData>?) {
        map = data.orEmpty().associateBy { it.iso }
    }

    fun clear() {
        map = mapOf()
    }

    fun getMap(): Map<String, CountryCodeData> = map

    @get:JvmName("countryNameCodeListValue")
    val countryNameCodeList: List<String>
        get() = map.values.map { it.displayName }

    fun getCountryNameCodeList(): List<String> = countryNameCodeList

    fun getCountryNameList(): List<String> = map.values.map { it.country }

    fun getCountryName(iso: String): String = map[iso]?.country ?: ""

    fun getCountryNameCode(iso: String): String = map[iso]?.displayName ?: ""

    fun getCountryCode(iso: String): String = map[iso]?.code ?: ""

    /** The dialing code of the entry shown as [nameCode]. */
    fun getCodeByNameCode(nameCode: String): String? =
        map.values.firstOrNull { it.displayName == nameCode }?.code

    /** The ISO key of the country named [countryName]. */
    fun getKeysByValue(countryName: String): String? =
        map.entries.firstOrNull { it.value.country == countryName }?.key
}
