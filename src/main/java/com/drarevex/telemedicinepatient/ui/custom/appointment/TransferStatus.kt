/*
 * The possible transfer states, with a code and its valid time or the agent name attached where
 * needed. Being sealed, when-expressions over it can be exhaustive.
 */
package com.drarevex.telemedicinepatient.ui.custom.appointment

sealed class TransferStatus {
    data object Transferable : TransferStatus()
    data object Unable : TransferStatus()
    data class AuthCodeValid(val authCode: String, val validTime: String) : TransferStatus()
    data class TransferFinish(val agentName: String) : TransferStatus()
}
