/*
 * Reports the battery's charging state and charge fraction from one sticky battery broadcast read
 * at construction; members are annotated to survive code shrinking.
 */
package com.mibevo.lmi

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.annotation.Keep

@Keep
class BatteryManager(context: Context, @Keep private val nativePtr: Long) {
    /**
     * Registering a null receiver only returns the last sticky battery intent, so every later call
     * reads this one snapshot; it is null when no such intent exists.
     */
    private val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    @Keep
    fun isMonitoringEnabled(): Boolean {
        Log.d(TAG, "isMonitoringEnabled")
        return batteryStatus != null
    }

    @Keep
    fun getState(): Int {
        Log.d(TAG, "getState")

        batteryStatus ?: return LMI_BATTERYSTATE_Unknown

        // Unplugged (0) maps to Active, while plugged or a missing extra (-1) maps to Inactive.
        return if (batteryStatus.getIntExtra(android.os.BatteryManager.EXTRA_PLUGGED, -1) == 0) {
            LMI_BATTERYSTATE_Active
        } else {
            LMI_BATTERYSTATE_Inactive
        }
    }

    @Keep
    fun getLevel(): Double {
        Log.d(TAG, "getLevel")

        batteryStatus ?: return -1.0

        return batteryStatus.getIntExtra(android.os.BatteryManager.EXTRA_LEVEL, -1) / batteryStatus.getIntExtra(
            android.os.BatteryManager.EXTRA_SCALE,
            -1
        ).toDouble()
    }

    companion object {
        private const val TAG = "BatteryManager"
        private const val LMI_BATTERYSTATE_Inactive = 0
        private const val LMI_BATTERYSTATE_Active = 1
        private const val LMI_BATTERYSTATE_Unknown = 2
    }
}
