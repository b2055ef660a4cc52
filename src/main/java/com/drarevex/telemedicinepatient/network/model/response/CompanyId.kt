/*
 * Describes a company parsed from JSON, with the _id and displayname keys renamed, and is
 * parcelable.
 */
package com.drarevex.telemedicinepatient.network.model.response

import android.os.Parcelable
import com.bumptech.glide.load.model.GlideUrl
import com.drarevex.telemedicinepatient.manager.app.App
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 對應 companyId 欄位
@Parcelize
data class CompanyId(
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("displayname")
    val displayName: String? = null,
    val agreementURL: String? = null,
    val haveThumbnail: Boolean? = false,
    val thumbnailURL: String? = null,
) : Parcelable {
    /**
     * Returns null for a null or empty thumbnailURL, and otherwise builds a GlideUrl carrying the
     * headers from App.instance.getGlideHeaders(). haveThumbnail is not checked here.
     */
    fun getThumbnailGlideUrl(): GlideUrl? =
        if (thumbnailURL.isNullOrEmpty()) null
        else GlideUrl(
            thumbnailURL,
            App.instance.getGlideHeaders()
        )
}
