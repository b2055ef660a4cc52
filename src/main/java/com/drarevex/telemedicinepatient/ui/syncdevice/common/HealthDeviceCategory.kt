/*
 * Lists the health device groups, each tagged with a fixed integer index from 0 to 3.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.common

enum class HealthDeviceCategory (val index: Int) {
    // 血压计或血糖机
    BLOOD_PRESSURE_BLOOD_GLUCOSE(0),
    // 体脂计
    WEIGHT_BODY_FAT(1),
    // 穿戴装置
    WEARABLE(2),
    // 网关设备
    FORA_GATEWAY(3),
}
