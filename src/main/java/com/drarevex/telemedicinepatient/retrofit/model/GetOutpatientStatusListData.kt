/*
 * Gson fills the status list from the JSON key "outPatientStatusList", whose casing differs from
 * the property name.
 */
package com.drarevex.telemedicinepatient.retrofit.model

import com.google.gson.annotations.SerializedName

data class GetOutpatientStatusListData(
    @SerializedName("outPatientStatusList")
    val outpatientStatusList: OutpatientStatusList = OutpatientStatusList()
)
