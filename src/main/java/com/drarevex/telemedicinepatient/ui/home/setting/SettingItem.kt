/*
 * Describes one settings entry: a string id, an Int title and a dev-only flag defaulting to false.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

data class SettingItem(
    val id: String,
    val title: Int,
    val isDevOnly: Boolean = false
)
