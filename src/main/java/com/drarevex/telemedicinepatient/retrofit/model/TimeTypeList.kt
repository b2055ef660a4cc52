/*
 * Maps the JSON keys 1 to 4 onto four TimeTypeString entries.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin names cannot start with a digit, so the fields use a code_ prefix, and missing keys keep
 * empty defaults.
 */
data class TimeTypeList(
    @SerializedName("1")
    val code_1: TimeTypeString = TimeTypeString(),
    @SerializedName("2")
    val code_2: TimeTypeString = TimeTypeString(),
    @SerializedName("3")
    val code_3: TimeTypeString = TimeTypeString(),
    @SerializedName("4")
    val code_4: TimeTypeString = TimeTypeString()
)
