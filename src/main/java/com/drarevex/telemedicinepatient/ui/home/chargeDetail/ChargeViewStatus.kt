/*
 * Maps a numeric charge status code to the title, icon, button text and total label a charge view
 * shows. fromValue finds the entry by code and falls back to DEFAULT, whose resources are all
 * null.
 */
package com.drarevex.telemedicinepatient.ui.home.chargeDetail

import com.drarevex.telemedicinepatient.R

enum class ChargeViewStatus(
    val code: Int,
    val titleRes: Int?,
    val iconRes: Int?,
    val btnTextRes: Int? = null,
    val totalTextRes: Int? = null
) {
    PENDING(
        0,
        R.string.payment_status_not_complete,
        R.drawable.ic_information,
        R.string.action_appointment_pending_payment,
        R.string.payment_amount_payable
    ),
    UNPAID_PRE_CHARGE(
        1,
        R.string.appointment_status_pre_payment_not_complete,
        R.drawable.ic_information,
        R.string.action_appointment_payment_not_complete,
        R.string.payment_amount_payable
    ),
    UNPAID_POST_CHARGE(
        2,
        R.string.payment_status_not_complete,
        R.drawable.ic_information,
        R.string.action_appointment_to_payment,
        R.string.payment_amount_payable
    ),
    /**
     * No button text, and the total label switches to the amount paid.
     */
    PAID(
        3,
        R.string.payment_status_complete,
        R.drawable.ic_check_circle_white,
        null,
        R.string.payment_amount_paid
    ),
    DEFAULT(
        4,
        null,
        null,
        null,
        null
    );

    companion object {
        /**
         * Searches the entries in order; an unknown code such as 9 yields DEFAULT instead of
         * throwing.
         */
        fun fromValue(code: Int): ChargeViewStatus {
            return entries.find {
                it.code == code
            } ?: DEFAULT
        }
    }
}
