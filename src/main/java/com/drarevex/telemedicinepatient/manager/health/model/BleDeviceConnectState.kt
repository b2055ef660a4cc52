/*
 * Models a BLE device connect-and-sync attempt. It has three progress states, five failure classes
 * with overridable default messages, and FailToConnect, which carries no message. transform
 * reduces these states to the flat BleDeviceSyncState, and error exposes the failure text for
 * display.
 */
package com.drarevex.telemedicinepatient.manager.health.model

sealed class BleDeviceConnectState {

    data object Initial: BleDeviceConnectState()

    data object Loading: BleDeviceConnectState()

    data object Success: BleDeviceConnectState()

    data class MeterError(val errorMsg: String? = "資料讀取發生問題") : BleDeviceConnectState()

    data class FailToSync(val errorMsg: String? = "伺服器忙碌中") : BleDeviceConnectState()

    data class FailToBind(val errorMsg: String? = "伺服器忙碌中") : BleDeviceConnectState()

    data class FailToGetRecord(val errorMsg: String? = "資料讀取發生問題") : BleDeviceConnectState()

    data class FailToUpload(val errorMsg: String? = "資料上傳發生問題") : BleDeviceConnectState()

    data object FailToConnect : BleDeviceConnectState()

    fun transform(): BleDeviceSyncState {
        /**
         * Only Initial, Loading and Success map one to one. Every failure, FailToConnect included,
         * falls through to FAIL, so callers that need the specific failure must read the state
         * itself.
         */
        return when (this) {
            Initial -> BleDeviceSyncState.INITIAL
            Loading -> BleDeviceSyncState.LOADING
            Success -> BleDeviceSyncState.SUCCESS
            else -> BleDeviceSyncState.FAIL
        }
    }

    /**
     * A failure given an explicit null message yields "", not null; null means the state is not a
     * failure, or is FailToConnect, which carries no message.
     */
    val error: String? get() {
        return when (this) {
            is MeterError -> errorMsg.orEmpty()
            is FailToSync -> errorMsg.orEmpty()
            is FailToBind -> errorMsg.orEmpty()
            is FailToGetRecord -> errorMsg.orEmpty()
            is FailToUpload -> errorMsg.orEmpty()
            else -> null
        }
    }
}
