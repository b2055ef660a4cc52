/*
 * Request body that holds a list of uuid strings under the singular name uuid, empty by default.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class DeviceUnbindRequest(
    val uuid: List<String> = listOf()
)
