/*
 * Maps the page name in an open-page notification to a known destination screen.
 */
package com.drarevex.telemedicinepatient.manager.notification.core

enum class OpenPageRouteType(val pageURL: String) {
    APPOINTMENT_DETAIL("appointmentDetail"), //預約就診結果詳情頁
    HEALTH_DATA_SHARING_ALERT("healthDataSharingAlert"), //預約就診結果詳情頁 + dialog
    ;

    companion object {
        fun fromUrl(url: String?): OpenPageRouteType? {
            // Returns null for a null or unknown name, and the router then does nothing.
            return entries.find { it.pageURL == url }
        }
    }
}
