/*
 * Holds at most one pending notification route until HomeActivity consumes it through
 * NotificationRouter.
 */
package com.drarevex.telemedicinepatient.manager.notification.core

import com.drarevex.telemedicinepatient.manager.notification.routing.NotificationRouter
import com.drarevex.telemedicinepatient.ui.home.HomeActivity

/**
 *  管理通知事件
 */
object NotificationRouteManager {

    private var pendingRoute: NotificationRouteData? = null

    fun queue(route: NotificationRouteData) {
        // A later call overwrites an unconsumed earlier route.
        pendingRoute = route
    }

    fun consumeIfQueued(activity: HomeActivity) {
        pendingRoute?.let {
            NotificationRouter.handle(activity, it)
            // Cleared only after handling, so each route is routed once.
            pendingRoute = null
        }
    }

    fun clear() {
        pendingRoute = null
    }
}
