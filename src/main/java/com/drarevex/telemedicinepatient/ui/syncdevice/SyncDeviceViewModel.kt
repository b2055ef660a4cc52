/*
 * Holds the chosen HealthResourceType for the sync-device screen and sets it by matching a String
 * type value to an enum entry.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice

import androidx.lifecycle.ViewModel
import com.drarevex.telemedicinepatient.util.LogUtil

class SyncDeviceViewModel : ViewModel() {
    /**
     * Stays DEVICE_TAB_0 until setType is called.
     */
    var type: SyncDeviceFragment.HealthResourceType = SyncDeviceFragment.HealthResourceType.DEVICE_TAB_0

    // Unknown type values fall back to the first device tab.
    fun setType(typeValue: String) {
        type =
            SyncDeviceFragment.HealthResourceType.entries.find { it.typeValue == typeValue }
                ?: SyncDeviceFragment.HealthResourceType.DEVICE_TAB_0
        LogUtil.d("HealthDeviceViewModel", "[setType] $typeValue -> $type")
    }
}
