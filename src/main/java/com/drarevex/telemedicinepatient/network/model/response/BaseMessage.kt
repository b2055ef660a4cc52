/*
 * Holds one message in two locales, read from the "en-US" and "zh-TW" keys.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

data class BaseMessage(
    @SerializedName("en-US")
    val enUS: String = "",
    @SerializedName("zh-TW")
    val zhTW: String = ""
)
