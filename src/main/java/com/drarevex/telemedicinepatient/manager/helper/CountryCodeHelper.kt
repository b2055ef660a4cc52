/*
 * Holds the country-code list given to init and answers lookups by ISO code, dialing code, country
 * name or display name through four nested objects that all read the same shared list. Each
 * getData falls back to a built-in Taiwan entry when no item matches, including when init was
 * never called or received null.
 */
package com.drarevex.telemedicinepatient.manager.helper

import com.drarevex.telemedicinepatient.network.model.response.CountryCodeData

object CountryCodeHelper {
    var list: List<CountryCodeData> = listOf()
    private val defaultData = CountryCodeData("Taiwan", "+886", "TW", "Taiwan (+886)")

    fun init(data: List<CountryCodeData>?) {
        list = data ?: listOf()
    }

    /**
     * Prefers the list's TW entry, so values from the list override the built-in one.
     */
    fun getTWData(): CountryCodeData {
        val data = list.find { it.iso == defaultData.iso }
        return data ?: defaultData
    }

    object ISO {
        fun getList(): List<String> {
            return list.map { it.iso }
        }

        fun getData(iso: String): CountryCodeData {
            return list.find { it.iso == iso } ?: defaultData
        }

        /**
         * Compares the argument directly without consulting the list, so it works before init.
         */
        fun isTaiwan(iso: String): Boolean {
            return iso == defaultData.iso
        }
    }

    object CountryCode {
        fun getList(): List<String> {
            return list.map { it.countryCode }
        }

        fun getData(countryCode: String): CountryCodeData {
            return list.find { it.countryCode == countryCode } ?: defaultData
        }

        fun isTaiwan(countryCode: String): Boolean {
            // Unmatched codes fall back to the default, so an unknown code such as +999 also
            // yields true; the other getData-based isTaiwan checks behave the same way.
            return getData(countryCode).countryCode == defaultData.countryCode
        }
    }

    object CountryName {
        fun getList(): List<String> {
            return list.map { it.country }
        }

        fun getData(name: String): CountryCodeData {
            return list.find { it.country == name } ?: defaultData
        }

        fun isTaiwan(name: String): Boolean {
            return getData(name).iso == defaultData.iso
        }
    }

    object DisplayName {
        fun getList(): List<String> {
            return list.map { it.displayName }
        }

        fun getData(displayName: String): CountryCodeData {
            return list.find { it.displayName == displayName } ?: defaultData
        }

        fun isTaiwan(displayName: String): Boolean {
            return getData(displayName).iso == defaultData.iso
        }
    }
}
