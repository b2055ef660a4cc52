/*
 * Route taken from a tapped notification: event type, payload, appointment id.
 */
package com.drarevex.telemedicinepatient.manager.notification.core

data class NotificationRouteData(
    val eventType: NotificationType,            //事件種類
    val data: String? = null,                   //事件資訊，例如URL
    val appointmentId: String? = null
)
