/*
 * Holds the en-US and zh-TW texts, as StatusString does; both are empty by default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.google.gson.annotations.SerializedName

data class TimeTypeString(
    @SerializedName("en-US")
    val en_US: String = "",
    @SerializedName("zh-TW")
    val zh_TW: String = ""
)
