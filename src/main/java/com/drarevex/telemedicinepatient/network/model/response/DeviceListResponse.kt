/*
 * Holds the DeviceData records of a device list reply, empty when none arrive.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class DeviceListResponse(
    val devices: List<DeviceData> = emptyList()
)
