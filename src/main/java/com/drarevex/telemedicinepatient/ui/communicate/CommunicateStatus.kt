/*
 * Lists each state of the reservation list fetch that CommunicateFragment draws, from Initial and
 * Fetching to HasData, Empty, Fail with a message, or ForceLogout.
 */
package com.drarevex.telemedicinepatient.ui.communicate

import com.drarevex.telemedicinepatient.retrofit.model.GetCommunicateData

sealed class CommunicateStatus {
    data class Fail(val msg: String = "") : CommunicateStatus()
    data class HasData(val list: List<GetCommunicateData>) : CommunicateStatus()
    object Empty : CommunicateStatus()
    object Initial : CommunicateStatus()
    object Fetching : CommunicateStatus()
    object ForceLogout : CommunicateStatus()
}
