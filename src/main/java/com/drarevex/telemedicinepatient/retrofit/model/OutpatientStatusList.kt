/*
 * Gson's @SerializedName maps JSON keys "1" to "4" onto four StatusString fields, each defaulting
 * to a fresh StatusString.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.google.gson.annotations.SerializedName

data class OutpatientStatusList(
    @SerializedName("1")
    val code_1: StatusString = StatusString(),
    @SerializedName("2")
    val code_2: StatusString = StatusString(),
    @SerializedName("3")
    val code_3: StatusString = StatusString(),
    @SerializedName("4")
    val code_4: StatusString = StatusString()
)
