/*
 * Reads device facts for requests and screens: the default locale's country and language, and the
 * active network's transport as a short label. It also sets up an activity to appear over the lock
 * screen. Each method keeps no state and reads the system when called.
 */
package com.drarevex.telemedicinepatient.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.WindowManager
import java.util.Locale

object DeviceUtil {

    fun getCountry(): String = Locale.getDefault().country

    fun getLanguage(): String = Locale.getDefault().language

    /** "wifi", "cellular", "ethernet", "other", or "none" without a network. */
    fun networkConnectMethod(context: Context): String {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return "none"
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        return when {
            // Checks run in this order, so a network reporting both Wi-Fi and cellular transport
            // is labelled wifi.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    /** Lets the activity show over the lock screen and turn the screen on (incoming calls). */
    fun addLockScreenFlags(activity: Activity) {
        activity.setShowWhenLocked(true)
        activity.setTurnScreenOn(true)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
