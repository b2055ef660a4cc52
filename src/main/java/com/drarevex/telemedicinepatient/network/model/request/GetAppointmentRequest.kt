/*
 * Requires an outpatientId, and isShowCancel stays false unless the caller sets it.
 */
package com.drarevex.telemedicinepatient.network.model.request

data class GetAppointmentRequest(
    val outpatientId: String,
    val isShowCancel: Boolean = false
)
