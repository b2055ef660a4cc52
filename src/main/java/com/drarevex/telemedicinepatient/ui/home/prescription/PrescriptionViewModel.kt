/*
 * Loads the data for the prescription screen. initData stores the appointment and company ids,
 * then starts two independent loads: the doctor-owned file list for the appointment and the
 * prescription guideline for the company. Each load publishes Loading first and then its result
 * through its own LiveData. downloadFile publishes a preview result for a chosen file and ignores
 * repeat calls within one second. All states are posted wrapped in Event through the three exposed
 * LiveData fields.
 */
package com.drarevex.telemedicinepatient.ui.home.prescription

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.manager.file.FileManager
import com.drarevex.telemedicinepatient.manager.file.FileOwnerType
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.network.model.response.GetPrescriptionGuidelineResponse
import com.drarevex.telemedicinepatient.ui.file.FileDownloadState
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrescriptionViewModel : ViewModel() {

    /**
     * Elapsed-realtime stamp of the last download that was started; it stays 0 until the first
     * accepted call.
     */
    private var lastClickDownloadTime: Long = 0L

    val TAG: String = javaClass.simpleName

    var appointmentId = ""
    var companyId = ""

    private val _getFiletStatus =
        MutableLiveData<Event<LoadApiState<List<GetFileListResponse>>>>(Event(LoadApiState.Initial))
    val getFiletStatus: LiveData<Event<LoadApiState<List<GetFileListResponse>>>> = _getFiletStatus

    private val _downloadFileStatus =
        MutableLiveData<Event<FileDownloadState>>(Event(FileDownloadState.Initial))
    val downloadFileStatus: LiveData<Event<FileDownloadState>> = _downloadFileStatus

    private val _getPrescriptionGuidelineStatus =
        MutableLiveData<Event<LoadApiState<GetPrescriptionGuidelineResponse>>>(
            Event(LoadApiState.Initial)
        )
    val getPrescriptionGuidelineStatus: LiveData<Event<LoadApiState<GetPrescriptionGuidelineResponse>>> =
        _getPrescriptionGuidelineStatus

    /**
     * The two loads run concurrently and can finish in either order, so observers must not assume
     * the file list arrives before the guideline.
     */
    fun initData(
        appointmentId: String,
        companyId: String,
    ) {
        this.appointmentId = appointmentId
        this.companyId = companyId

        getFileList(appointmentId)
        getPrescriptionGuideline(companyId)
    }

    private fun getFileList(appointmentId: String) {
        // Loading is posted before the coroutine is launched, so observers see it ahead of the
        // result; postValue can be called from any thread.
        _getFiletStatus.postValue(Event(LoadApiState.Loading))

        viewModelScope.launch {
            // Asks FileManager for the appointment's files with owner type DOCTOR and flag true,
            // and posts the returned LoadApiState without mapping it.
            val result = FileManager.instance.getFileList(
                appointmentId,
                FileOwnerType.DOCTOR,
                true,
            )
            _getFiletStatus.postValue(Event(result))
        }
    }

    fun downloadFile(
        fileManagementId: String,
        fileName: String,
        type: String,
    ) {
        // Debounce: if a download was accepted at 5000 ms, a call at 5600 ms gives 600 < 1000 and
        // is dropped, while a call at 6100 ms gives 1100 and proceeds.
        if (SystemClock.elapsedRealtime() - lastClickDownloadTime < 1_000) {
            return
        }

        _downloadFileStatus.postValue(Event(FileDownloadState.Loading))

        // Runs on Dispatchers.IO, off the main thread, and posts the FileDownloadState exactly as
        // previewFile returns it.
        viewModelScope.launch(Dispatchers.IO) {
            val result =
                FileManager.instance.previewFile(fileManagementId, fileName, type)
            _downloadFileStatus.postValue(Event(result))
        }

        // The stamp is taken when the download is launched, not when it ends, so a slow download
        // does not block a new click one second later.
        lastClickDownloadTime = SystemClock.elapsedRealtime()
    }

    private fun getPrescriptionGuideline(
        companyId: String,
    ) {
        _getPrescriptionGuidelineStatus.postValue(Event(LoadApiState.Loading))

        viewModelScope.launch {
            val response = ApiHelper.PrescriptionService.getGuideline(
                companyId,
            )

            // A null response, or one whose success is not true, goes to getFailResult along with
            // the possibly null response; only success == true yields Success carrying
            // response.data.
            val result = when {
                response?.success == true -> LoadApiState.Success(response.data)
                else -> LoadApiState.getFailResult(response)
            }

            _getPrescriptionGuidelineStatus.postValue(Event(result))
        }
    }
}
