/*
 * Holds the file shown by FileViewerDialog and runs its download and share through FileManager,
 * reporting each outcome as an Event on LiveData. fileData lives on after the dialog's view is
 * gone, so the dialog can reload the file after its arguments are cleared.
 */
package com.drarevex.telemedicinepatient.ui.file

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.drarevex.telemedicinepatient.manager.file.FileCopyState
import com.drarevex.telemedicinepatient.manager.file.FileManager
import com.drarevex.telemedicinepatient.manager.file.FileShareState
import com.drarevex.telemedicinepatient.util.Event

class FileViewerViewModel() : ViewModel() {
    private val _fileDownloadState = MutableLiveData<Event<FileCopyState>>()
    /**
     * Both streams start with an initial state, delivered later on the main thread through
     * postValue rather than at construction.
     */
    private val _fileShareState = MutableLiveData<Event<FileShareState>>().apply { 
        postValue(Event(FileShareState.INITIAL))
    }

    init {
        _fileDownloadState.postValue(Event(FileCopyState.Initial))
    }

    val fileDownloadState: LiveData<Event<FileCopyState>>
        get() = _fileDownloadState

    val fileShareState: LiveData<Event<FileShareState>>
        get() = _fileShareState

    var fileData: FileViewerData? = null

    fun setFile(data: FileViewerData) {
        fileData = data
    }

    /**
     * Posts Loading, then calls writeFileToDir on the caller's thread and posts the state it
     * returns. If the main thread has not run between the two postValue calls, observers may see
     * only the final state.
     */
    fun downLoadFile(fileName: String, uri: String) {
        _fileDownloadState.postValue(Event(FileCopyState.Loading))
        FileManager.getInstance().writeFileToDir(
            fileName,
            Uri.parse(uri),
            false
        ).also {
            _fileDownloadState.postValue(Event(it))
        }
    }

    fun shareFile(context: Context, fileType: String, uri: String) {
        // The state returned by sendFileIntent is posted unchanged; the dialog reacts only to
        // FAIL.
        FileManager.getInstance().sendFileIntent(context, uri, fileType).also {
            _fileShareState.postValue(Event(it))
        }
    }
}
