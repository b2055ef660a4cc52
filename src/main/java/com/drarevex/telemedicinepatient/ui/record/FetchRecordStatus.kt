/*
 * Lists the states of a record fetch; the fragment turns each into a spinner, the list, empty
 * text, a dialog or a logout.
 */
package com.drarevex.telemedicinepatient.ui.record

sealed class FetchRecordStatus {
    data class Fail(val msg: String = "") : FetchRecordStatus()
    object Initial : FetchRecordStatus()
    object Fetching : FetchRecordStatus()
    object ForceLogout : FetchRecordStatus()
    object Empty : FetchRecordStatus()
    data class HasData(val list: List<RecordItem>) : FetchRecordStatus()
}
