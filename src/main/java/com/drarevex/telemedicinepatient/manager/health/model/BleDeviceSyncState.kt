/*
 * Flat sync status whose event text equals each constant's name; BleDeviceConnectState.transform
 * produces only the first four.
 */
package com.drarevex.telemedicinepatient.manager.health.model

enum class BleDeviceSyncState(val event: String) {

    INITIAL("INITIAL"),

    LOADING("LOADING"),

    SUCCESS("SUCCESS"),

    FAIL("FAIL"),

    BLE_UNABLE("BLE_UNABLE"),

    PERMISSION_REQUEST("PERMISSION_REQUEST"),

    LOCATION_REQUEST("LOCATION_REQUEST"),

    BLE_NOT_SUPPORT("BLE_NOT_SUPPORT"),

    SCAN_DEVICE_SUCCESS("SCAN_DEVICE_SUCCESS"),
}
