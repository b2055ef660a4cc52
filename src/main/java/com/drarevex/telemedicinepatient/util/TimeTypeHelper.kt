/*
 * Caches the display data for each schedule time slot, keyed by TimeType value. init stores code_1
 * to code_4 of a TimeTypeList under MORNING, AFTERNOON, NIGHt and OTHER, and uses a default
 * TimeTypeList when given null. getTypeString returns a default TimeTypeString for a missing key
 * or before init.
 */
package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.retrofit.model.TimeTypeList
import com.drarevex.telemedicinepatient.retrofit.model.TimeTypeString
import com.drarevex.telemedicinepatient.ui.schedule.TimeType

object TimeTypeHelper {
    private var hashMap = HashMap<String, TimeTypeString>()

    fun init(timeTypeList: TimeTypeList?) {
        val list = timeTypeList ?: TimeTypeList()

        hashMap[TimeType.MORNING.value] = list.code_1
        hashMap[TimeType.AFTERNOON.value] = list.code_2
        hashMap[TimeType.NIGHt.value] = list.code_3
        hashMap[TimeType.OTHER.value] = list.code_4
    }

    fun getTypeString(key: String) =
        hashMap[key] ?: TimeTypeString()

    /**
     * Returns the live map. clear swaps in a new map, so a map fetched earlier keeps its old
     * entries.
     */
    fun getMap() = hashMap

    fun clear() {
        hashMap = HashMap()
    }
}
