package com.drarevex.telemedicinepatient.ui.syncdevice.common

/**
 * Decides which field getBindDevices matches; BY_GOOGLE_HEALTH matches no device.
 */
enum class HealthDeviceDataCollectType {
    BY_BLUE_TOOTH, // 透过藍芽
    BY_NETWORK, // 透过网路
    BY_GATEWAY, // 透过网关
    BY_GOOGLE_HEALTH, // 透过 google health
}
