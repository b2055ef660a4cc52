/*
 * Carries the Zoom API and SDK keys and secrets and the Zoom domain as five strings.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ZoomConfig(
        val ZOOM_API_KEY: String = "",
        val ZOOM_API_SECRET: String = "",
        val ZOOM_DOMAIN: String = "",
        val ZOOM_SDK_KEY: String = "",
        val ZOOM_SDK_SECRET: String = ""
)
