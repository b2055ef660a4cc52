/*
 * Tracks a file download as idle, loading, succeeded with FileViewerData, or failed with an
 * optional message.
 */
package com.drarevex.telemedicinepatient.ui.file

sealed class FileDownloadState {
    data object Initial : FileDownloadState()
    data object Loading : FileDownloadState()
    data class Success(val data: FileViewerData) : FileDownloadState()
    data class Fail(val msg: String = "") : FileDownloadState()
}
