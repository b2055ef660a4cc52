/*
 * Three scanning phases: idle, in progress and finished, with no failure state.
 */
package com.drarevex.telemedicinepatient.manager.health.model

sealed class BleDeviceDiscoveryState {

    data object Idle : BleDeviceDiscoveryState()

    data object Discovering : BleDeviceDiscoveryState()

    data object Success : BleDeviceDiscoveryState()
}
