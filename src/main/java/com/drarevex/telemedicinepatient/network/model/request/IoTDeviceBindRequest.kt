/*
 * Pairs a device sequence number with a device user sequence value.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class IoTDeviceBindRequest(
    val deviceSeqNo: String = "",
    val deviceUserSeq: String = ""
)
