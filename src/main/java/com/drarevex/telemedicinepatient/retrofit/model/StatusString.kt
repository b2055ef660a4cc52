/*
 * Holds status text per locale, read from the JSON keys en-US and zh-TW.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.google.gson.annotations.SerializedName

data class StatusString(
    @SerializedName("en-US")
    val en_US: String = "",
    @SerializedName("zh-TW")
    val zh_TW: String = ""
)
