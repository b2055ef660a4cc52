/*
 * Models the file-list fetch stages: Initial, Fetching, then Empty, HasData carrying the list, or
 * Fail with a message that defaults to empty.
 */
package com.drarevex.telemedicinepatient.ui.file

import com.drarevex.telemedicinepatient.retrofit.model.GetFileListData

sealed class GetFileStatus {
    object Initial: GetFileStatus()
    object Fetching: GetFileStatus()
    data class Fail(val msg: String = ""): GetFileStatus()
    data class HasData(val list: List<GetFileListData>): GetFileStatus()
    object Empty: GetFileStatus()
}
