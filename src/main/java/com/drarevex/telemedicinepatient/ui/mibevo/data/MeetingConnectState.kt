/*
 * Closed set of meeting join and leave outcomes, so a when expression over it can be checked for
 * exhaustiveness.
 */
package com.drarevex.telemedicinepatient.ui.mibevo.data

import com.drarevex.telemedicinepatient.network.model.response.Appointment

sealed class MeetingConnectState {

    data object ConnectWaiting : MeetingConnectState()

    data object ConnectSuccess : MeetingConnectState()

    data class ConnectFail(val errorMsg: String) : MeetingConnectState()

    /**
     * Both optional fields default to null, so a plain leave carries only isInterrupt.
     */
    data class LeaveMeetingSuccess(
        val isInterrupt: Boolean,
        val appointmentPendingPayment: Appointment? = null,
        val appointmentEndId: String? = null
    ) : MeetingConnectState()

    data class LeaveMeetingFail(
        val errorMsg: String,
        val isInterrupt: Boolean
    ) : MeetingConnectState()
}
