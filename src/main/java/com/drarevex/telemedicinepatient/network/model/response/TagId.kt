package com.drarevex.telemedicinepatient.network.model.response

import com.google.gson.annotations.SerializedName

/**
 * One tag of a department or topic; screens read its id.
 */
data class TagId(
    @SerializedName("_id") val id: String = ""
)
