/*
 * Doctor record that Gson fills from JSON, with id read from "_id".
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

data class Doctor(
    @SerializedName("_id")
    val id: String = "",
    val name: String = "",
    val thumbnailURL: String? = null,
    val departmentList: List<Department> = emptyList()
)
