/*
 * Holds the dialog's announcement and maps its imageCode to a drawable resource.
 */
package com.drarevex.telemedicinepatient.ui.announcement

import androidx.lifecycle.ViewModel
import com.drarevex.telemedicinepatient.R

class AnnouncementViewModel : ViewModel() {
    lateinit var data: AnnouncementData
    var imageRes: Int? = null

    fun setAnnouncementData(data: AnnouncementData) {
        this.data = data
        // Only "A01" and "A02" yield an image; any other code leaves imageRes null.
        with(data.imageCode) {
            imageRes = when (this) {
                "A01" -> R.drawable.ic_announcement_a01
                "A02" -> R.drawable.ic_announcement_a02
                else -> null
            }
        }
    }
}
