/*
 * Department reference that Gson fills from JSON, with id read from the "_id" key.
 */
package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

data class DepartmentId(
    @SerializedName("_id")
    val id: String = "",
    val code: String = "",
    val name: String = ""
)
