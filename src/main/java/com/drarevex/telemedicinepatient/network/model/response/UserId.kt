/*
 * Parcelable id-and-name pair. Gson reads id from the JSON key _id, and both fields default to
 * null.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserId(
    @SerializedName("_id")
    val id: String? = null,
    val name: String? = null,
) : Parcelable
