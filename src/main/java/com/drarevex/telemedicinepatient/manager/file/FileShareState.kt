/*
 * Models file-sharing status; only FAIL carries a message, which is empty by default.
 */
package com.drarevex.telemedicinepatient.manager.file

/**
 * 檔案分享狀態
 */
sealed class FileShareState {
    data object INITIAL : FileShareState()
    data object LOADING : FileShareState()
    data object SUCCESS : FileShareState()
    data class FAIL(val msg: String = "") : FileShareState()
}
