/*
 * Holds Bluetooth device binding data; only the UUID, IMEI and user-sequence fields accept null,
 * and every field defaults to an empty string.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class BleDeviceBindRequest(
    val deviceBleUUID: String? = "",//藍牙uuid
    val deviceIMEI: String? = "",
    val deviceMAC: String = "",//藍牙裝置
    val deviceName: String = "",
    val deviceSeqNo: String = "",
    val deviceUserSeq: String? = "",
)
