/*
 * Holds one department's detail fields; the JSON keys _id and NHIDeptCode map to id and
 * nhiDeptCode, and brief and richText may be null.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

data class GetDepartmentInfoResponse(
    @SerializedName("_id")
    val id: String = "",
    val name: String = "",
    val code: String = "",
    @SerializedName("NHIDeptCode")
    val nhiDeptCode: String = "",
    val brief: String? = null,
    val richText: String? = null,
)
