/*
 * Holds the state for the charge-detail screen. initAppointment copies the navigation arguments
 * into fields, derives the payment flags and posts a progress-bar step. setUpAppointment then
 * sends the stored request; on success it records the returned ids and, if files are pending,
 * uploads them in parallel before reporting success. Observers read setUpAppointmentStatus and
 * uploadFileStatus, which wrap each state in an Event and start from Initial. initAppointment has
 * to run before setUpAppointment so that the request and pending files are set.
 */
package com.drarevex.telemedicinepatient.ui.home.chargeDetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.file.FileManager
import com.drarevex.telemedicinepatient.manager.file.FileUploadState
import com.drarevex.telemedicinepatient.manager.file.UploadFailure
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.network.model.response.PostChargeStatus
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressStepData
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressType
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class ChargeDetailViewModel : ViewModel() {

    val TAG = javaClass.simpleName

    var appointmentId: String? = null
    var chargeTransactionId: String? = null
    /**
     * True only when the charge status is PreCharge; set in initAppointment.
     */
    private var isPreCharge = false
    /**
     * False only for a PostCharge whose paymentStatus is PENDING; every other status enables
     * payment.
     */
    var isPaymentEnable = false
    var isAppointmentFinished = false
    /**
     * True when the arguments carried no appointmentId, so setUpAppointment is what assigns one.
     */
    var appointmentNotCreated = false
    var chargeDetail = ChargeDetailData()
    var outpatientType = OutpatientType.GENERAL

    /**
     * Files to upload once setUpAppointment returns an appointment id; when empty, success is
     * posted right away.
     */
    var pendingFile: List<GetFileListResponse> = emptyList()

    private var setUpAppointmentRequest: SetUpAppointmentRequest? = null

    private val _setUpAppointmentStatus = MutableLiveData<Event<LoadApiState<String>>>()
    val setUpAppointmentStatus: LiveData<Event<LoadApiState<String>>>
        get() = _setUpAppointmentStatus

    /**
     * Starts with an Event holding null, so observers get a value before initAppointment posts a
     * step.
     */
    var progressStep = MutableLiveData<Event<AppointmentProgressStepData?>>(Event(null))

    init {
        _setUpAppointmentStatus.postValue(Event(LoadApiState.Initial))
    }

    fun initAppointment(
        charge: ChargeDetailArgs,
        setUpAppointmentData: SetUpAppointmentRequest? = null,
        fileList: List<GetFileListResponse>? = null
    ) {
        appointmentId = charge.appointmentId
        appointmentNotCreated = appointmentId == null
        chargeTransactionId = charge.chargeTransactionId

        chargeDetail = charge.chargeDetail
        // Cleared here, so this screen always shows the charge outside history mode, whatever the
        // arguments carried.
        chargeDetail.isHistoryMode = false

        isPreCharge = chargeDetail.status.let {
            when (it) {
                is ChargeStatus.PreCharge -> true
                else -> false
            }
        }

        isPaymentEnable = chargeDetail.status.let {
            when (it) {
                is ChargeStatus.PostCharge -> {
                    it.paymentStatus != PostChargeStatus.PENDING
                }

                else -> true
            }
        }

        outpatientType = charge.outpatientType

        isAppointmentFinished = charge.isAppointmentFinished

        this.setUpAppointmentRequest = setUpAppointmentData

        this.pendingFile = fileList ?: emptyList()

        setProgressStep()
    }

    private fun setProgressStep() {
        // PreCharge maps to the plain progress type at step 2, and any other status maps to the
        // payment type at step 1. For example, a CONSULT outpatient with PostCharge gets
        // CONSULT_PAYMENT at step 1.
        val data = if (chargeDetail.status is ChargeStatus.PreCharge) {
            val type = if (outpatientType == OutpatientType.CONSULT) {
                AppointmentProgressType.CONSULT
            } else {
                AppointmentProgressType.GENERAL
            }
            AppointmentProgressStepData(type, 2)
        } else {
            val type = if (outpatientType == OutpatientType.CONSULT) {
                AppointmentProgressType.CONSULT_PAYMENT
            } else {
                AppointmentProgressType.GENERAL_PAYMENT
            }
            AppointmentProgressStepData(type, 1)
        }
        progressStep.postValue(Event(data))
    }

    fun setUpAppointment() {
        viewModelScope.launch {
            _setUpAppointmentStatus.postValue(Event(LoadApiState.Loading))

            // When initAppointment received no request, an empty SetUpAppointmentRequest is sent
            // instead.
            val apiResult = ApiHelper.HealthConsultingService.setUpAppointment(
                setUpAppointmentRequest ?: SetUpAppointmentRequest()
            )
            if (apiResult != null && apiResult.success && apiResult.data != null) {
                appointmentId = apiResult.data?.appointmentId
                chargeTransactionId = apiResult.data?.chargeTransactionId
                // With no pending files, success is posted now; otherwise uploadFile posts it
                // after every upload finishes.
                if (pendingFile.isEmpty()) {
                    _setUpAppointmentStatus.postValue(Event(LoadApiState.Success(appointmentId)))
                } else {
                    uploadFile(apiResult?.data?.appointmentId ?: "", pendingFile)
                }
            } else {
                // A null result, success set to false, or null data each become a fail state
                // through getFailResult.
                _setUpAppointmentStatus.postValue(Event(LoadApiState.getFailResult(apiResult)))
            }
        }
    }

    private fun uploadFile(appointmentId: String, data: List<GetFileListResponse>) {
        // Loading is posted before the coroutine starts, so observers see it even before any
        // upload begins.
        _uploadFileStatus.postValue(Event(FileUploadState.Loading))
        viewModelScope.launch {
            // Upload all files in parallel and keep only the failures
            val results = data.map { result ->
                async(Dispatchers.IO) {
                    // A missing URL, type or name is passed as an empty string; FileManager's
                    // upload receives it unchanged.
                    val uploadUrl = result.pendingUrl ?: ""
                    val mine = result.fileType ?: ""
                    val path = result.fileName ?: ""
                    val rlt = FileManager.instance.upload(appointmentId, uploadUrl, mine, path)
                    result.fileName to rlt
                }
            }.awaitAll()
                .mapNotNull { (fileName, uploadResult) ->
                    when (uploadResult) {
                        is FileUploadState.UploadFail -> UploadFailure(
                            fileName = fileName ?: "",
                            message = uploadResult.errMsg
                        )

                        is FileUploadState.FileError -> UploadFailure(
                            fileName = fileName ?: "",
                            message = uploadResult.errMsg
                        )

                        else -> null
                    }
                }

            // An empty failure list means no upload ended in UploadFail or FileError.
            if (results.isEmpty()) {
                _uploadFileStatus.postValue(Event(FileUploadState.Success))
            } else {
                _uploadFileStatus.postValue(
                    Event(
                        FileUploadState.BatchFail(results)
                    )
                )
            }
            // Appointment success is posted even when some uploads failed, so callers must check
            // uploadFileStatus for BatchFail separately.
            _setUpAppointmentStatus.postValue(Event(LoadApiState.Success(appointmentId)))
        }
    }

    /**
     * Upload state for the pending files; the init block below seeds it with Initial.
     */
    private val _uploadFileStatus = MutableLiveData<Event<FileUploadState>>()
    val uploadFileStatus: LiveData<Event<FileUploadState>>
        get() = _uploadFileStatus

    init {
        _uploadFileStatus.postValue(Event(FileUploadState.Initial))
    }

}
