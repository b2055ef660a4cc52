/*
 * Keeps one shared map from the three AuthStatus values to their StatusString in an
 * AppointmentStatusList, filled by init (from a default-constructed list when given null) and
 * emptied by clear.
 */
package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.retrofit.model.AppointmentStatusList
import com.drarevex.telemedicinepatient.retrofit.model.StatusString
import com.drarevex.telemedicinepatient.ui.schedule.AuthStatus

import java.util.HashMap

object AuthorizationStatusHelper {
    private var hashMap: HashMap<String, StatusString> = HashMap()

    fun init(statusList: AppointmentStatusList?) {
        val list = if (statusList != null) {
            statusList
        } else {
            AppointmentStatusList()
        }
        hashMap[AuthStatus.AUTH_SUCCESS.value] = list.code_0
        hashMap[AuthStatus.AUTH_FAIL.value] = list.code_1
        hashMap[AuthStatus.NOT_YET_AUTH.value] = list.code_2

    }

    /**
     * Returns the live map, not a copy; a map fetched before clear keeps its old entries, because
     * clear swaps in a new map.
     */
    fun getMap(): HashMap<String, StatusString> {
        return hashMap
    }

    fun clear() {
        hashMap = HashMap()
    }

}
