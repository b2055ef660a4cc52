/*
 * Keeps a shared map from debit status values to status strings: init fills four entries from an
 * appointment status list, getString reads them, and clear empties the map, so lookups before init
 * or after clear return a default StatusString.
 */
package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.retrofit.model.AppointmentStatusList
import com.drarevex.telemedicinepatient.retrofit.model.StatusString
import com.drarevex.telemedicinepatient.ui.schedule.DebitStatus

object DebitStatusHelper {

    private var hashMap: HashMap<String, StatusString> = HashMap()

    fun init(statusList: AppointmentStatusList?) {
        val mStatusList = statusList ?: AppointmentStatusList()
        hashMap[DebitStatus.DEBIT_SUCCESS.value] = mStatusList.code_0
        hashMap[DebitStatus.DEBIT_FAIL.value] = mStatusList.code_1
        hashMap[DebitStatus.NOT_YET_DEBIT.value] = mStatusList.code_2
        hashMap[DebitStatus.DEBIT_REPEAT.value] = mStatusList.code_3
    }

    fun getString(key: String) = run {
        hashMap[key] ?: StatusString()
    }

    fun getMap() = hashMap

    /**
     * Swaps in a new map rather than emptying the old one, so a map returned earlier by getMap
     * keeps its old entries.
     */
    fun clear() {
        hashMap = HashMap()
    }
}
