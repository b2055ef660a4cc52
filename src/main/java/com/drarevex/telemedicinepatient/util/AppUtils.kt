package com.drarevex.telemedicinepatient.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.drarevex.telemedicinepatient.manager.app.App
import java.io.File

object AppUtils {

    /** True when the active network goes over the mobile network. */
    fun isNetworkTransportByCellular(): Boolean {
        val manager = App.instance.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /** The file the video SDK writes its log to. */
    fun configLogFile(context: Context): String =
        File(context.cacheDir, "mibevo.log").absolutePath
}
