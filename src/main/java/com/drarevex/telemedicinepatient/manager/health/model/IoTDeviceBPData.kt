/*
 * Holds one reading as nullable strings, all defaulting to null, so partial input still
 * constructs.
 */
package com.drarevex.telemedicinepatient.manager.health.model

data class IoTDeviceBPData(
    val imei: String? = null,
    val cmdtype: String? = null,
    val systolic: String? = null,
    val diastolic: String? = null,
    val heart: String? = null,
    val date: String? = null
)
