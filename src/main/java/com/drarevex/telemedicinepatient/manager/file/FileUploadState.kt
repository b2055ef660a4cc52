/*
 * Reports upload progress and outcomes; the data-carrying cases hold a pending file, an error text
 * or a list of failures.
 */
package com.drarevex.telemedicinepatient.manager.file

import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse

/**
 * 檔案上傳流程狀態
 */
sealed class FileUploadState {
    data object Loading : FileUploadState()
    data object Initial : FileUploadState()
    data object Success : FileUploadState()
    data object FileTooLarge  : FileUploadState()
    data object TypeNotSupport : FileUploadState()
    /**
     * Holds the GetFileListResponse item tied to this pending state.
     */
    data class PendingSuccess(val file: GetFileListResponse) : FileUploadState()
    data class FileError(val errMsg: String = "") : FileUploadState()
    data class UploadFail(val errMsg: String = "") : FileUploadState()
    /**
     * Lists failures, each naming a file and its message.
     */
    data class BatchFail(val failures: List<UploadFailure>) : FileUploadState()
}
