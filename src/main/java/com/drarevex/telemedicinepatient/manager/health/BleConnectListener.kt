/*
 * Bundles four callbacks given by the caller; each wrapper method simply invokes one, so
 * BleDeviceSyncReceiver can trigger them without knowing their owner.
 */
package com.drarevex.telemedicinepatient.manager.health

class BleConnectListener(
    val bleEnableListener: () -> Unit,
    val locationEnableListener: () -> Unit,
    val disconnectListener: (errorMsg: String) -> Unit,
    val onBackListener: () -> Unit
) {
    fun enableBle() = bleEnableListener()
    fun enableLocation() = locationEnableListener()
    fun disconnect(message: String) = disconnectListener(message)
    fun back() = onBackListener()
}
