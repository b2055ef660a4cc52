/*
 * Cancel states; all but STATUS_NOT_CANCELABLE show the cancel button.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult

enum class CancelAllowedState(
    val showCancelBtn: Boolean,
) {
    ALLOWED(true),
    REFUND_NOT_ALLOWED(true),
    STATUS_NOT_CANCELABLE(false),
}
