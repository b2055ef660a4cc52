/*
 * Describes one device record whose fields all default to empty strings; name, MAC, uuid and
 * meterType can be reassigned after parsing.
 */
package com.drarevex.telemedicinepatient.network.model.response

data class DeviceData(
    var name: String = "",
    val deviceSeqNo: String = "",
    val userSeq: String = "",
    var MAC: String = "",
    val modelName: String = "",
    var uuid: String = "",
    var meterType: String = ""
)
