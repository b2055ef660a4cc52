/*
 * Keeps one shared, in-memory measure category list, whose presence hasData reports, and maps
 * category code strings to MeasureCategoryCode entries without using that list.
 */
package com.drarevex.telemedicinepatient.manager.health

import com.drarevex.telemedicinepatient.network.model.response.GetMeasureCategoryResponse
import com.drarevex.telemedicinepatient.util.LogUtil

object MeasureCategoryHelper {

    /**
     * Both setData(null) and clear() leave this null, which makes hasData return false.
     */
    private var measureCategoryResponse: List<GetMeasureCategoryResponse>? = null

    fun setData(response: List<GetMeasureCategoryResponse>?){
        measureCategoryResponse = response
    }

    fun clear(){
        measureCategoryResponse = null
    }

    fun hasData(): Boolean {
        return measureCategoryResponse != null
    }

    fun mapCategoryCode(categoryCode: String):MeasureCategoryCode{
        // A code that matches no entry falls back to HEIGHT rather than null, and with duplicate
        // codes the first declared entry wins.
        val type = MeasureCategoryCode.entries.firstOrNull { it.code == categoryCode }
            ?: MeasureCategoryCode.HEIGHT
        LogUtil.d(
            "MeasureCategoryHelper",
            "[getCategoryType] $categoryCode -> $type"
        )
        return type
    }

}
