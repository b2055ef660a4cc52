/*
 * Copy progress: Initial, then Loading, then Success with a uri string or Fail with a message.
 */
package com.drarevex.telemedicinepatient.manager.file

sealed class FileCopyState {
    data object Initial : FileCopyState()
    data object Loading : FileCopyState()
    data class Success(val uri: String) : FileCopyState()
    data class Fail(val msg: String = "") : FileCopyState()
}
