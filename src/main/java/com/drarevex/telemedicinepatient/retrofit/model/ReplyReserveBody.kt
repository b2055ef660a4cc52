/*
 * Answers a reservation; isReceiveCalling must be given, while reserveId defaults to empty.
 */
package com.drarevex.telemedicinepatient.retrofit.model

data class ReplyReserveBody(
        val reserveId: String = "",
        val isReceiveCalling: Boolean)
