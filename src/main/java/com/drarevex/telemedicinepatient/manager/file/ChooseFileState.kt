/*
 * The result of choosing a file: nothing yet, a camera capture, a picked document Uri, or a
 * failure message.
 */
package com.drarevex.telemedicinepatient.manager.file

import android.net.Uri

sealed class ChooseFileState {
    data object Initial : ChooseFileState()
    data object FileFromCamera : ChooseFileState()
    data class FileFromDocument(val uri: Uri) : ChooseFileState()
    data class Fail(val errMsg: String = "") : ChooseFileState()
}
