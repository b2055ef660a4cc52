/*
 * Carries the uuid strings from an unbind reply as a list, empty by default.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class DeviceUnbindResponse(
    val uuid: List<String> = emptyList()
)
