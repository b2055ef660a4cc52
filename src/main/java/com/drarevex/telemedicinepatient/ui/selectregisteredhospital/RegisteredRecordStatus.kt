/*
 * Models the load states for registered records. Success carries the record list that the adapter
 * shows, and Fail carries a message that defaults to empty.
 */
package com.drarevex.telemedicinepatient.ui.selectregisteredhospital

import com.drarevex.telemedicinepatient.retrofit.model.QueryRecordsData

sealed class RegisteredRecordStatus {

    object Initial: RegisteredRecordStatus()

    object Fetching: RegisteredRecordStatus()

    data class Success(val data: List<QueryRecordsData>): RegisteredRecordStatus()

    data class Fail(val msg: String = ""): RegisteredRecordStatus()

    object ForceLogout: RegisteredRecordStatus()
}
