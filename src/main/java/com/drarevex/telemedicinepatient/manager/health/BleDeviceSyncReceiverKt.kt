/*
 * Defines the action name and extra keys of the app's device-sync broadcast that
 * BleDeviceSyncReceiver reads; JvmName exposes them to Java as static fields of
 * BleDeviceSyncReceiverKt.
 */
@file:JvmName("BleDeviceSyncReceiverKt")

package com.drarevex.telemedicinepatient.manager.health

const val BLE_DEVICE_DATA_SYNC = "BLE_DEVICE_DATA_SYNC"
const val BLE_DEVICE_CONNECT_STATE = "BLE_DEVICE_CONNECT_STATE"
const val BLE_DEVICE_CONNECT_NAME = "BLE_DEVICE_CONNECT_NAME"
const val BLE_DEVICE_CONNECT_ERROR = "BLE_DEVICE_CONNECT_ERROR"
const val BLE_DEVICE_BIND_MODE = "BLE_DEVICE_BIND_MODE"
const val BLE_DEVICE_SCAN_TITLE = "BLE_DEVICE_SCAN_TITLE"
const val BLE_DEVICE_SCAN_MSG = "BLE_DEVICE_SCAN_MSG"
const val BLE_DEVICE_SCAN_DATA = "BLE_DEVICE_SCAN_DATA"
