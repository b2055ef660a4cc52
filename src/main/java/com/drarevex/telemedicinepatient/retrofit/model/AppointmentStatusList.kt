/*
 * Maps a JSON object keyed by status codes "0" to "5" and "8" onto StatusString fields, each empty
 * by default.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * A key not listed here, such as "6" or "7", has no field and is not read.
 */
data class AppointmentStatusList(
    @SerializedName("0")val code_0:StatusString = StatusString(),
    @SerializedName("1")val code_1:StatusString = StatusString(),
    @SerializedName("2")val code_2:StatusString = StatusString(),
    @SerializedName("3")val code_3:StatusString = StatusString(),
    @SerializedName("4")val code_4:StatusString = StatusString(),
    @SerializedName("5")val code_5:StatusString = StatusString(),
    @SerializedName("8")val code_8:StatusString = StatusString(),

)
