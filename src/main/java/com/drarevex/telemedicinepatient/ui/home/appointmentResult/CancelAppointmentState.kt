/*
 * Models the outcomes of cancelling an appointment: success carrying a refund state, failure with
 * an optional message, refusal with a nullable refund flag, plus loading and initial states.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult

sealed class CancelAppointmentState {
    data class Success(val refundState: RefundState): CancelAppointmentState()
    data class Fail(val error: String?): CancelAppointmentState()
    data class NotAllowed(val refundPassed: Boolean?): CancelAppointmentState()
    data object Loading: CancelAppointmentState() {
        override fun toString(): String {
            return "Loading"
        }
    }
    data object Initial: CancelAppointmentState() {
        override fun toString(): String {
            return "Initial"
        }
    }
}
