/*
 * Keeps a process-wide map from each AppointmentStatus value to its display StatusString, filled
 * by init and read through getMap. getMap hands out the live map, and clear swaps in a new empty
 * one, so a reference taken before clear keeps the old entries.
 */
package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.retrofit.model.AppointmentStatusList
import com.drarevex.telemedicinepatient.retrofit.model.StatusString
import com.drarevex.telemedicinepatient.ui.schedule.AppointmentStatus

object ScheduleStatusTypeHelper {

    private var hashMap = HashMap<String, StatusString>()

    /**
     * 建立狀態翻譯 Map
     */
    fun init(statusTypeList: AppointmentStatusList?) {
        // A null list falls back to a default AppointmentStatusList, so all seven status keys are
        // set after init either way.
        val statusList = statusTypeList ?: AppointmentStatusList()
        hashMap[AppointmentStatus.UPCOMING.value] = statusList.code_0
        hashMap[AppointmentStatus.REGISTERED.value] = statusList.code_1
        hashMap[AppointmentStatus.READY.value] = statusList.code_2
        hashMap[AppointmentStatus.LIVING.value] = statusList.code_3
        hashMap[AppointmentStatus.END.value] = statusList.code_4
        hashMap[AppointmentStatus.SKIP.value] = statusList.code_5
        hashMap[AppointmentStatus.CANCEL.value] = statusList.code_8
    }

    fun getMap(): HashMap<String, StatusString> {
        return hashMap
    }

    fun clear() {
        hashMap = HashMap()
    }
}
