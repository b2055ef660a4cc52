/*
 * States of a ListEmployeeData list load: Initial, Fetching, Success with the list, Fail with a
 * message that defaults to empty, or ForceLogout.
 */
package com.drarevex.telemedicinepatient.ui.selecthospital

import com.drarevex.telemedicinepatient.retrofit.model.ListEmployeeData

sealed class ListEmployeeStatus {
    object Initial : ListEmployeeStatus()
    object Fetching : ListEmployeeStatus()
    data class Success(val data: List<ListEmployeeData>) : ListEmployeeStatus()
    data class Fail(val msg: String = "") : ListEmployeeStatus()
    object ForceLogout : ListEmployeeStatus()
}
