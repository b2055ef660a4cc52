package com.drarevex.telemedicinepatient.util

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    /** Parses JSON into clazz; null or empty JSON gives null. */
    fun <T> jsonToObject(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
