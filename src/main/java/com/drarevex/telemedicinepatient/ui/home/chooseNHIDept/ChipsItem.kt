/*
 * Carries a chip group's title, the text to show when empty, and its departments.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseNHIDept

import com.drarevex.telemedicinepatient.network.model.response.NHIDepartment

data class ChipsItem(
    val title: String,
    val emptyMessage: String,
    val data: List<NHIDepartment>
)
