/*
 * Describes one supported health device as a Parcelable value and finds the matching entries in
 * the app-wide device list. The key compared depends on the collect type: Bluetooth compares the
 * name, network compares the model name, and gateway compares the meter type.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.common

import android.os.Parcelable
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.health.model.DeviceBrand
import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.network.model.response.DeviceData
import kotlinx.parcelize.Parcelize

@Parcelize
data class HealthDeviceData (
    val nameRes: Int = -1,
    val imageRes: Int = -1,
    val category: HealthDeviceCategory = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
    val type: HealthDeviceDataCollectType = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
    val guideData: HealthDeviceConnectGuideData = HealthDeviceConnectGuideData(),
    var guideStep3: HealthDeviceConnectGuideData? = null,
    val deviceName: String = "",
    val userCount: Int = 0,

    val getDataAmount: Int = 1,
    val deviceType: RossmaxType = RossmaxType.ROSSMAX_X5,
    val deviceBrand: DeviceBrand = DeviceBrand.FORA,
    var meterType: String = ""
): Parcelable {
    // 依资料收集方式比对已绑定的装置
    fun getBindDevices(): List<DeviceData> {
        // If the device list value is null, the safe call skips the filter and control falls
        // through to the final empty list.
        App.instance.deviceList.value?.filter {
            val compareName = when (type) {
                HealthDeviceDataCollectType.BY_BLUE_TOOTH -> { it.name == deviceName }
                HealthDeviceDataCollectType.BY_NETWORK -> { it.modelName == deviceName }
                // Gateway matches on meterType, a var, so changing it changes the result; any
                // other type matches nothing.
                HealthDeviceDataCollectType.BY_GATEWAY -> { it.meterType == meterType }
                else -> { false }
            }
            compareName
        }?.let {
            return it
        }
        // Reached only when the list value is null; a non-null list with no match already returns
        // empty above.
        return listOf()
    }
}
