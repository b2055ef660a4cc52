/*
 * Closed set of operation states: Initial, Fetching, Success, Fail with message, Update,
 * ForceLogout.
 */
package com.drarevex.telemedicinepatient

sealed class BaseStatus {

    object Initial : BaseStatus()

    object Success : BaseStatus()

    data class Update(val forceUpdate : Boolean) : BaseStatus()

    data class Fail(val errorMsg : String = "") : BaseStatus()

    object ForceLogout : BaseStatus()

    object Fetching : BaseStatus()
}
