/*
 * Holds the state of a file list screen tied to an optional appointment, and reports list, upload,
 * delete and download results through LiveData wrapped in Event. When appointmentId is null,
 * listing, deleting and previewing work only on currentFileList. Otherwise these calls go to
 * FileManager, and listing also passes the owner type from isPatientFile. An upload that returns
 * PendingSuccess is appended to currentFileList, and every delete is followed by a fresh
 * getFileList. setInitData seeds all fields and starts the first load, so it belongs before the
 * other calls.
 */
package com.drarevex.telemedicinepatient.ui.file

import android.net.Uri
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.manager.file.FileManager
import com.drarevex.telemedicinepatient.manager.file.FileMimeTypes
import com.drarevex.telemedicinepatient.manager.file.FileOwnerType
import com.drarevex.telemedicinepatient.manager.file.FileUploadState
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileListViewModel() : ViewModel() {

    val TAG = javaClass.simpleName

    /**
     * Null switches getFileList, deleteFile and downloadFile to local-only handling of
     * currentFileList.
     */
    private var appointmentId: String? = null

    /**
     * getFileList maps true to FileOwnerType.PATIENT and false to FileOwnerType.DOCTOR.
     */
    private var isPatientFile: Boolean = false

    private var enableUpload: Boolean = false

    fun getAppointmentId(): String? = appointmentId

    fun setAppointmentId(appointmentId: String?) {
        this.appointmentId = appointmentId
    }

    fun isPatientFile(): Boolean = isPatientFile

    fun setPatientFile(isPatientFile: Boolean) {
        this.isPatientFile = isPatientFile
    }

    fun getEnableUpload(): Boolean = enableUpload

    fun setEnableUpload(enableUpload: Boolean) {
        this.enableUpload = enableUpload
    }

    /**
     * This list is the data source when appointmentId is null, and it also collects PendingSuccess
     * uploads.
     */
    var currentFileList: MutableList<GetFileListResponse> = mutableListOf()
        get() = field
        set(value) {
            field = value
        }

    private val _getFiletStatus = MutableLiveData<Event<LoadApiState<List<GetFileListResponse>>>>().apply {
        Event(LoadApiState.Initial)
    }
    val getFiletStatus: LiveData<Event<LoadApiState<List<GetFileListResponse>>>> get() = _getFiletStatus

    /**
     * Initial is posted at construction, so the first value an observer can receive is Initial.
     */
    private val _uploadFileStatus =
        MutableLiveData<Event<FileUploadState>>().apply { postValue(Event(FileUploadState.Initial)) }
    val uploadFileStatus: LiveData<Event<FileUploadState>> get() = _uploadFileStatus

    private val _deleteFiletStatus =
        MutableLiveData<Event<LoadApiState<*>>>().apply { Event(LoadApiState.Initial) }
    val deleteFiletStatus: LiveData<Event<LoadApiState<*>>> get() = _deleteFiletStatus

    private val _downloadFileStatus =
        MutableLiveData<Event<FileDownloadState>>().apply { Event(FileDownloadState.Initial) }
    val downloadFileStatus: LiveData<Event<FileDownloadState>> get() = _downloadFileStatus

    fun setInitData(
        appointmentId: String?,
        isPatientFile: Boolean,
        enableUpload: Boolean,
        fileList: List<GetFileListResponse>,
    ) {
        LogUtil.d(TAG, "setInitData: appointmentId: $appointmentId")
        this.appointmentId = appointmentId
        this.isPatientFile = isPatientFile
        this.enableUpload = enableUpload
        // toMutableList makes a new list, so later adds and removes here leave the caller's list
        // as it was.
        this.currentFileList = fileList.toMutableList()
        // With a null appointmentId this first load just reports the seeded list.
        getFileList(appointmentId)
    }

    /*
        Function For Api
     */

    fun getFileList(appointmentId: String?) {
        // Posted before the coroutine starts, on the caller's thread.
        _getFiletStatus.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            if (appointmentId == null) {
                LogUtil.d(TAG, "getFileList: appointmentId is null, using currentFileList")
                _getFiletStatus.postValue(
                    Event(
                        if (currentFileList.isEmpty()) LoadApiState.Empty else LoadApiState.Success(
                            currentFileList
                        )
                    )
                )
                return@launch
            }

            val fileOwnerType = if (isPatientFile()) {
                FileOwnerType.PATIENT
            } else {
                FileOwnerType.DOCTOR
            }
            // The state from FileManager is posted unchanged, whether it is a success or a
            // failure.
            val state = FileManager.getInstance().getFileList(
                appointmentId,
                fileOwnerType
            )
            _getFiletStatus.postValue(Event(state))
        }
    }

    fun uploadFile(uri: Uri?) {
        _uploadFileStatus.postValue(Event(FileUploadState.Loading))
        viewModelScope.launch {
            // 上傳檔案
            LogUtil.d(TAG, "uploadFile: appointmentId: $appointmentId, uri: $uri")
            // appointmentId is passed even when it is null, and only a PendingSuccess result
            // changes currentFileList.
            val state = FileManager.getInstance().uploadFile(appointmentId, uri)
            if (state is FileUploadState.PendingSuccess) {
                currentFileList.add(state.file) // 若為 PendingSuccess，則將檔案加入當前列表
            }

            _uploadFileStatus.postValue(Event(state))
        }
    }

    fun deleteFile(fileManagementId: String) {
        _deleteFiletStatus.postValue(Event(LoadApiState.Loading))
        // The work runs on IO, so results go out through postValue, and the list edit below
        // switches to Main.
        viewModelScope.launch(context = Dispatchers.IO) {
            if (appointmentId == null) {
                withContext(Dispatchers.Main) {
                    // Only the first entry with a matching id is removed; an unknown id leaves the
                    // list as it was but still reports Success.
                    val file = currentFileList.firstOrNull { it.id == fileManagementId }
                    file?.let {
                        currentFileList.remove(it)
                    }
                }
                _deleteFiletStatus.postValue(Event(LoadApiState.Success<Nothing>()))
                // Reloading with a null id re-posts the local list, so observers get it without
                // the removed file.
                getFileList(appointmentId)
                return@launch
            }

            val state = FileManager.getInstance().deleteFile(fileManagementId)
            _deleteFiletStatus.postValue(Event(state))
            // The list is reloaded whatever state the delete returned.
            getFileList(appointmentId)
        }
    }

    /**
     * Elapsed-realtime milliseconds of the last accepted download click; it is 0 before the first
     * one.
     */
    private var lastClickDownloadTime = 0L
    fun downloadFile(fileManagementId: String, fileName: String, type: String) {
        val currentTime = SystemClock.elapsedRealtime() // 系統開機後經過的時間（含休眠）
        // If the last accepted click was at 5000 ms, a click at 5800 gives 800, which is under
        // 1000, so it is dropped; a click at 6000 is accepted.
        if (currentTime - (lastClickDownloadTime) < 1000) {
            return
        }

        _downloadFileStatus.postValue(Event(FileDownloadState.Loading))
        viewModelScope.launch(context = Dispatchers.IO) {
            val state: FileDownloadState

            if (appointmentId == null) {
                // Local mode downloads nothing: the viewer gets the entry's pendingUrl, which is
                // null when no entry has this id, and the state is still Success.
                val response = currentFileList.firstOrNull { it.id == fileManagementId }
                val fileViwerData = FileViewerData(
                    fileName,
                    type,
                    FileMimeTypes.getFileViewerType(type),
                    response?.pendingUrl
                )
                state = FileDownloadState.Success(fileViwerData)

            } else {
                state = FileManager.getInstance().previewFile(fileManagementId, fileName, type)
            }

            _downloadFileStatus.postValue(Event(state))
        }
        // This is stamped after the launch, so the 1000 ms window starts from this accepted click.
        lastClickDownloadTime = SystemClock.elapsedRealtime()
    }

}
