/*
 * Sets up the Android Bluetooth connection on the shared device manager, then initializes the
 * Rossmax manager, in that order.
 */
package com.drarevex.telemedicinepatient.ui.home

import com.drarevex.telemedicinepatient.manager.health.BlueDeviceManager
import com.drarevex.telemedicinepatient.manager.health.RossmaxManager

class BluetoothStartupTask() {
    suspend fun run() {
        BlueDeviceManager.getInstance().setupAndroidBluetoothConnection()
        RossmaxManager.getInstance().init()
    }
}
