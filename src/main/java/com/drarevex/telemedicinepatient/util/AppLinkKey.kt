/*
 * Holds string constants for app links: a base URL for each environment with their shared path,
 * plus the query parameter names and action values carried in a link.
 */
package com.drarevex.telemedicinepatient.util

object AppLinkKey {
    /**App link url**/
    const val PHR_HEALTH_PLUS_APP_LINK_URL_PRODUCTION = "https://app-prod.example/app"
    const val PHR_HEALTH_PLUS_APP_LINK_URL_STAGE = "https://app-stage.example/app"
    const val PHR_HEALTH_PLUS_APP_LINK_URL_DEV = "https://app-dev.example/app"
    const val PHR_HEALTH_PLUS_APP_LINK_PATH = "/app"
    /**AppLinkAction**/
    const val APP_LINK_ACTION_KEY = "action"
    const val APP_LINK_ACTION_APPOINTMENT = "appointment"
    const val APP_LINK_ACTION_QUERY_HOSPITAL = "queryHospital"
    const val APP_LINK_DATA_KEY = "data"
}
