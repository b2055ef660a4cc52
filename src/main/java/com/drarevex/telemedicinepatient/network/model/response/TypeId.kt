/*
 * Describes a type record from a JSON response, with Gson mapping the underscore-prefixed keys to
 * id, target and targetVer; @Parcelize generates the Parcelable code so it can travel in Android
 * bundles.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TypeId(
    @SerializedName("_id") val id: String? = "",
    val status: String? = null,
    val valid: Boolean = false,
    val typeCategory: String? = null,
    val typeName: String? = null,
    val typeEnName: String? = null,
    @SerializedName("__target") val target: String? = null,
    @SerializedName("__targetVer") val targetVer: Int? = null,
    val modifyTime: String? = null,
    val createTime: String? = null
) : Parcelable
