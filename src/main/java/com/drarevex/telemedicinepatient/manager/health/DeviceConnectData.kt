package com.drarevex.telemedicinepatient.manager.health

/**
 * 連接裝置
 */
data class DeviceConnectData(
    var name: String = "",
    val mac: String = "",
    val userSelect: String = ""
)
