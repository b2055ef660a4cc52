/*
 * Carries notification routes on an Intent. Route data is stored as JSON under the
 * "notification_route" extra and read back from it, and an incoming App Link URI can also be
 * turned into route data. For the App Link, the host and path are checked first, then the action
 * query parameter picks the event type. The meeting action reads the plain uuid parameter, while
 * the other accepted actions base64-decode and decrypt the data parameter.
 */
package com.drarevex.telemedicinepatient.manager.notification.core

import android.content.Intent
import com.drarevex.telemedicinepatient.util.AESEncrypt
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.WebViewUriKey
import com.drarevex.telemedicinepatient.util.base64Decode
import com.google.gson.Gson

fun Intent.putNotificationRoute(data: NotificationRouteData) {
    putExtra("notification_route", Gson().toJson(data))
}

/**
 * Reads the same "notification_route" key that putNotificationRoute writes, and returns null when
 * that extra is absent.
 */
fun Intent.getNotificationRoute(): NotificationRouteData? {
    return getStringExtra("notification_route")?.let {
        Gson().fromJson(it, NotificationRouteData::class.java)
    }
}

/**
 * 從 App Link Intent 萃取 NotificationRouteData。
 * 無法處理或不符合條件時回傳 null。
 */
fun Intent.toNotificationRouteFromAppLink(): NotificationRouteData? {
    val uri = this.data ?: return null
    LogUtil.d("NotificationRouteManager", "[handleAppLinkIntent], host = ${uri.host}, path = ${uri.path}")

    // Only hosts in HOST_PHR_ARRAY with the exact path /app go on; any other URI gives null.
    if (uri.host !in WebViewUriKey.HOST_PHR_ARRAY) return null
    if (uri.path != "/app") return null

    val action = uri.getQueryParameter("action")
    val encryptRouteData = uri.getQueryParameter("data")
    val routeData: String?

    val eventType = when (action) {
        "meeting" -> {
            routeData = uri.getQueryParameter("uuid") ?: return null
            NotificationType.MEETING
        }
        "openWebView" -> {
            routeData = AESEncrypt.decrypt(encryptRouteData?.base64Decode() ?: return null, "YOUR_NOTIFICATION_SECRET_KEY")
            NotificationType.OPEN_WEB_VIEW
        }
        "openWebViewWithNavBar" -> {
            routeData = AESEncrypt.decrypt(encryptRouteData?.base64Decode() ?: return null, "YOUR_NOTIFICATION_SECRET_KEY")
            NotificationType.OPEN_WEB_VIEW_WITH_NAVBAR
        }
        "forwardServiceJoinCode" -> {
            routeData = AESEncrypt.decrypt(encryptRouteData?.base64Decode() ?: return null, "YOUR_NOTIFICATION_SECRET_KEY")
            NotificationType.FORWARD_SERVICE_JOIN_CODE
        }
        else -> return null
    }

    LogUtil.d("NotificationRouteManager", "[handleAppLinkIntent] routeData = $routeData")
    return NotificationRouteData(eventType, routeData)
}
