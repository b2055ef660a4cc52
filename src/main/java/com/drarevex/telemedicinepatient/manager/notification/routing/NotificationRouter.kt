/*
 * Sends decoded route data to the HomeActivity navigation call that matches its event type. Web
 * view types use the data as a URI, and the meeting and join-code types use it as an identifier.
 * Open-page types first look up the page name.
 */
package com.drarevex.telemedicinepatient.manager.notification.routing

import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteData
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.manager.notification.core.OpenPageRouteType
import com.drarevex.telemedicinepatient.ui.home.HomeActivity

object NotificationRouter {

    fun handle(activity: HomeActivity, routeData: NotificationRouteData) {
        when (routeData.eventType) {
            NotificationType.OPEN_WEB_VIEW ->
                activity.openWebViewFragment(uri = routeData.data)
            // Differs from OPEN_WEB_VIEW only by passing a single-space header.
            NotificationType.OPEN_WEB_VIEW_WITH_NAVBAR ->
                activity.openWebViewFragment(uri = routeData.data, header = " ")
            NotificationType.OPEN_PAGE ->
                when (OpenPageRouteType.fromUrl(routeData.data)) {
                    OpenPageRouteType.APPOINTMENT_DETAIL ->
                        activity.navToAppointmentResult(appointmentId = routeData.appointmentId, showShareHealthDiary = false)
                    OpenPageRouteType.HEALTH_DATA_SHARING_ALERT ->
                        activity.navToAppointmentResult(appointmentId = routeData.appointmentId, showShareHealthDiary = true)
                    null -> {}
                }
            NotificationType.MEETING ->
                activity.getMeetingReservation(uuid = routeData.data)
            NotificationType.FORWARD_SERVICE_JOIN_CODE ->
                activity.navToForwardService(joinCode = routeData.data)
            // 其他類型不處理
            else -> {}
        }
    }
}
