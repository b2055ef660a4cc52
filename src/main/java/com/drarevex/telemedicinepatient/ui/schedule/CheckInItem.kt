/*
 * One check-in entry. Every field has a default, so CheckInItem() builds an empty item.
 */
package com.drarevex.telemedicinepatient.ui.schedule

/**
 * The var flags take part in the data-class equals and hashCode, so changing one changes the
 * item's equality.
 */
data class CheckInItem(
    val appointmentId: String = "",
    val timeType: String = "",
    val doctor: String = "",
    val date: String = "",
    val term: String = "",
    var isApplyToVHC: Boolean = false,
    var isApplyToDpay: Boolean = false,
    val agreementStep: String = "",
    var isCheckIn: Boolean = false,
    val department: String = "",
    val hospital: String = "",
    var isVHCSuccess: Boolean = false
) {
}
