/*
 * Groups setting rows under one heading, with its title and icon given as resource ids.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class SettingSection(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val items: List<SettingItem>
)
