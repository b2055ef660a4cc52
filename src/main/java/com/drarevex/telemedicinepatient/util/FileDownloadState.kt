/*
 * States a file download moves through, where SUCCESS carries where the file was written and FAIL
 * carries the error text.
 */
package com.drarevex.telemedicinepatient.util

sealed class FileDownloadState {
    object INITIAL: FileDownloadState()
    object LOADING: FileDownloadState()
    data class SUCCESS(val isCache: Boolean = false, val uri: String? = null, val type: String? = null, val name: String = ""): FileDownloadState()
    data class FAIL(val msg: String = ""): FileDownloadState()
}
