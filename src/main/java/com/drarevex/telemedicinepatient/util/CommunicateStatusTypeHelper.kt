/*
 * Keeps one shared map from the codes 1 to 4 to their StatusString in an OutpatientStatusList,
 * filled by init (from a default-constructed list when given null) and emptied by clear.
 */
package com.drarevex.telemedicinepatient.util

import com.drarevex.telemedicinepatient.retrofit.model.OutpatientStatusList
import com.drarevex.telemedicinepatient.retrofit.model.StatusString

import java.util.HashMap

object CommunicateStatusTypeHelper {
    private var hashMap: HashMap<Int, StatusString> = HashMap()

    fun init(statusTypeList: OutpatientStatusList?) {
        val list = if (statusTypeList != null) {
            statusTypeList
        } else {
            OutpatientStatusList()
        }
        hashMap[1] = list.code_1
        hashMap[2] = list.code_2
        hashMap[3] = list.code_3
        hashMap[4] = list.code_4
    }

    /**
     * Returns the live map, not a copy; a map fetched before clear keeps its old entries.
     */
    fun getMap(): HashMap<Int, StatusString> {
        return hashMap
    }

    fun clear() {
        hashMap = HashMap()
    }
}
