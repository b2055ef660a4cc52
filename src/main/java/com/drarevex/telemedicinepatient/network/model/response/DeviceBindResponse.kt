/*
 * Wraps the one device a bind reply carries, defaulting to an all-empty DeviceData.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class DeviceBindResponse(
    val device: DeviceData = DeviceData()
)
