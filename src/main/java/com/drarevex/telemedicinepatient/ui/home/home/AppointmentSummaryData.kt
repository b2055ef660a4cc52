/*
 * Holds one appointment card's display fields, each defaulting to empty or null; id identifies the
 * item when lists are diffed.
 */
package com.drarevex.telemedicinepatient.ui.home.home

import com.bumptech.glide.load.model.GlideUrl

data class AppointmentSummaryData(
    val id: String = "",
    val doctor: String = "",
    val company: String = "",
    val department: String = "",
    val date: String = "",
    val time: String = "",
    val companyThumbnailGlideUrl: GlideUrl? = null
)
