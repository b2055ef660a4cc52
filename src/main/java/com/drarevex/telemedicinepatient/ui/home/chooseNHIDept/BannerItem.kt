/*
 * Holds the back text, header title and back action for a header.
 */
package com.drarevex.telemedicinepatient.ui.home.chooseNHIDept

data class BannerItem(val backText: String, val headerText: String, val backListener: () -> Unit)
