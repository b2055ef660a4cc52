/*
 * Pairs a button title and icon resource id with its click action.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseNHIDept

data class ButtonItem(val title: String, val icon: Int, val onClick: () -> Unit)
