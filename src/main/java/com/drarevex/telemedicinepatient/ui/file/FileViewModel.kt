/*
 * Drives the patient file screen by calling ApiHelper.Service on the IO dispatcher and exposing
 * each outcome through its own LiveData. File listing posts Fetching first, then one of Empty,
 * HasData or Fail, each wrapped in Event. Deletion sets a Boolean that the UI must reset with
 * onDeleteFileDone. Downloading moves from LOADING to whatever writeResponseBodyToDisk returns, or
 * to FAIL when no body arrives. Every call launches its own coroutine in viewModelScope, so calls
 * can overlap.
 */
package com.drarevex.telemedicinepatient.ui.file

import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.GetFileListData
import com.drarevex.telemedicinepatient.util.FileDownloadState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.writeResponseBodyToDisk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileViewModel : ViewModel() {

    /**
     * No initial value is set here, so observers receive nothing until getFileList runs.
     */
    private val _getFiletStatus = MutableLiveData<Event<GetFileStatus>>()
    val getFiletStatus: LiveData<Event<GetFileStatus>> = _getFiletStatus

    private val _deleteFileDone = MutableLiveData<Boolean>()
    val deleteFileDone: LiveData<Boolean> = _deleteFileDone

    private val _downloadFileDone = MutableLiveData<FileDownloadState>()
    val downloadFileDone: LiveData<FileDownloadState> = _downloadFileDone

    /**
     * Seeds the delete and download streams so that observers first see false and INITIAL rather
     * than null.
     */
    init {
        _deleteFileDone.value = false
        _downloadFileDone.value = FileDownloadState.INITIAL
    }

    /**
     * 取得檔案列表
     *
     * @param appointmentId
     */
    fun getFileList(appointmentId: String) {
        // postValue allows this call from any thread, but LiveData keeps only the latest pending
        // value. If the result is posted before the main thread delivers Fetching, Fetching may
        // never be seen.
        _getFiletStatus.postValue(
            Event(
                GetFileStatus.Fetching
            )
        )

        viewModelScope.launch(context = Dispatchers.IO) {
            val response = ApiHelper.Service.getFileList(appointmentId)

            // A null response becomes Fail with its default empty message.
            if(response != null) {
                if (response.success) {
                    val data = response.data as List<GetFileListData>?

                    if (data.isNullOrEmpty()) {
                        _getFiletStatus.postValue(Event(GetFileStatus.Empty))
                    } else {
                        _getFiletStatus.postValue(
                            Event(GetFileStatus.HasData(data))
                        )
                    }
                } else {
                    // code 50030 視為無資料
                    if (response.code == "50030") {
                        _getFiletStatus.postValue(Event(GetFileStatus.Empty))
                    } else {
                        // Any other failure code passes the server's zh_TW message to the UI.
                        _getFiletStatus.postValue(
                            Event(GetFileStatus.Fail(response.message.zh_TW))
                        )
                    }
                }
            } else {
                _getFiletStatus.postValue(Event(GetFileStatus.Fail()))
            }
        }
    }

    /**
     * 刪除文件
     *
     * @param fileManagementId
     */
    fun deleteFile(fileManagementId: String) {
        viewModelScope.launch(context = Dispatchers.IO) {
            val response = ApiHelper.Service.deleteFile(fileManagementId)
            withContext(Dispatchers.Main) {
                // A null response, or success being false, yields false. That is the same value
                // that onDeleteFileDone restores.
                _deleteFileDone.value = if (response?.success == true) {
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Call this after the UI handles a deletion. Otherwise the stored true is delivered again to
     * new observers, for example after a configuration change.
     */
    fun onDeleteFileDone() {
        _deleteFileDone.value = false
    }

    /**
     * 下載文件至/Download資料夾
     *
     * @param fileManagementId
     * @param fileName
     * @param type
     */
    fun downloadFile(isCache: Boolean,fileManagementId: String, fileName: String, type: String) {
        // This uses setValue, so downloadFile must be called on the main thread. LOADING is set
        // before the request starts.
        _downloadFileDone.value = FileDownloadState.LOADING
        viewModelScope.launch(context = Dispatchers.IO) {
            val body = ApiHelper.Service.downloadFile(fileManagementId)

            if (body != null) {
                // isCache and type are passed straight through, and the returned FileDownloadState
                // becomes the published result.
                val downloadFileDone = writeResponseBodyToDisk(
                    isCache,
                    Environment.DIRECTORY_DOWNLOADS,
                    body,
                    fileName,
                    type
                )
                // Switches to Main so the result can be published with setValue after the write on
                // IO finishes.
                withContext(Dispatchers.Main) {
                    _downloadFileDone.value = downloadFileDone
                    LogUtil.d("DownloadFile", "downloadFileDone = $downloadFileDone")
                }
            } else {
                // No body means the download failed; FAIL keeps its default empty message.
                _downloadFileDone.postValue(FileDownloadState.FAIL())
            }
        }
    }
}
