/*
 * Carries a single notification flag, which is false unless set.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class SetNotificationData(
    val isReceiveNotification: Boolean = false
)
