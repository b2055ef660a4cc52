/*
 * Holds target and channel strings, each empty when not passed.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class AnnouncementListRequest(
    val target: String = "",
    val channel: String = ""
)
