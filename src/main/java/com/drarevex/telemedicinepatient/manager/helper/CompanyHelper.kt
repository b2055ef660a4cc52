/*
 * Caches each company's thumbnail as a Bitmap keyed by company id, for lookup by get until clear
 * empties it.
 */
package com.drarevex.telemedicinepatient.manager.helper

import android.graphics.Bitmap
import com.drarevex.telemedicinepatient.network.model.response.GetCompanyListResponse
import com.drarevex.telemedicinepatient.util.ImageUtil

object CompanyHelper {
    var map: MutableMap<String, Bitmap> = mutableMapOf()

    fun init(data: List<GetCompanyListResponse>?) {
        // A later duplicate id overwrites an earlier one, and a null thumbnail is passed on as an
        // empty string.
        map =
            data?.associateTo(mutableMapOf()) { it.id to ImageUtil.convert(it.thumbnail ?: "") }
                ?: mutableMapOf()
    }

    fun clear() {
        map.clear()
    }

    fun get(id: String): Bitmap? {
        return map[id]
    }
}
