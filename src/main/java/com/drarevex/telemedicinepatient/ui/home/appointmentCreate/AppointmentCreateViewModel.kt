/*
 * Drives the screen that books one outpatient slot. It builds the list of people who may be
 * booked: the account holder plus family cards, minus anyone already booked on this outpatient. It
 * loads the outpatient to fill the info card, the charge detail and the visit-method choices, and
 * keeps files the user attaches before any appointment exists. It then submits the booking and
 * uploads those files against the returned appointment ID. Results reach the UI as Event-wrapped
 * states in LiveData, while the user's choices sit in plain vars, so getPatientChooserData and
 * retrieveOutpatient should finish before setUpAppointment reads them.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentCreate

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.file.FileManager
import com.drarevex.telemedicinepatient.manager.file.FileUploadState
import com.drarevex.telemedicinepatient.manager.file.UploadFailure
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.request.SetUpAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.ChargePackagePriceModeType
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentResponse
import com.drarevex.telemedicinepatient.network.model.response.GetFileListResponse
import com.drarevex.telemedicinepatient.network.model.response.RetrieveOutpatientResponse
import com.drarevex.telemedicinepatient.network.model.response.SetUpAppointmentResponse
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentInfoViewData
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentMethodType
import com.drarevex.telemedicinepatient.ui.custom.appointment.TransferStatus
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressType
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailData
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * Navigation arguments are read once from the saved-state handle when the ViewModel is built;
 * later changes to the handle are not picked up.
 */
class AppointmentCreateViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    private val TAG = this::class.java.simpleName

    /**
     * A missing outpatientId is sent as an empty string in every request that uses it.
     */
    val outpatientId: String? = savedStateHandle.get<String>("outpatientId")
    /**
     * Defaults to false when the argument is absent, and this alone picks GENERAL or CONSULT for
     * progressType.
     */
    val isConsult: Boolean = savedStateHandle.get<Boolean>("isConsult") ?: false
    /**
     * Only read by setInfoData, and only for consult-type outpatients, to build the
     * department-and-doctor line.
     */
    private val doctorTypeName :String? = savedStateHandle.get<String>("doctorTypeName")
    private val doctorThumbnailURL :String? = savedStateHandle.get<String>("doctorThumbnailURL")

    val progressType: AppointmentProgressType
        get() = if (!isConsult) {
            AppointmentProgressType.GENERAL
        } else {
            AppointmentProgressType.CONSULT
        }

    // region - Patient chooser
    private val _patientChooserStatus = MutableLiveData<Event<LoadApiState<List<PatientChooserData>>>>().apply {
        // Because the initial state is set with postValue, it arrives on the main thread later, so
        // value is null until then.
        postValue(Event(LoadApiState.Initial))
    }
    val patientChooserStatus: LiveData<Event<LoadApiState<List<PatientChooserData>>>>
        get() = _patientChooserStatus

    /**
     * Starts null and is set to the first available patient once the chooser loads; setInfoData
     * and getSetUpAppointmentData both read its current value.
     */
    var patientSelected: MutableLiveData<PatientChooserData?> = MutableLiveData<PatientChooserData?>().apply {
        postValue(null)
    }

    /**
     * Assigned only when at least one patient is available; otherwise it keeps its previous value.
     */
    var patientChooserList: List<PatientChooserData>? = null
    // endregion

    // region - Appointment method
    var methodChooserList: List<AppointmentMethodType>? = null // from api
    /**
     * Stays ONLINE until a successful retrieveOutpatient replaces it with the first offered
     * method.
     */
    var methodSelected: AppointmentMethodType = AppointmentMethodType.ONLINE // user select
    /**
     * Set to true after a successful retrieveOutpatient; nothing shown here sets it back to false.
     */
    var isRetrieveOutpatient = false
    // endregion

    // region - Pre-charge package
    private val _retrieveOutpatientStatus = MutableLiveData<Event<LoadApiState<RetrieveOutpatientResponse?>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val retrieveOutpatientStatus: LiveData<Event<LoadApiState<RetrieveOutpatientResponse?>>>
        get() = _retrieveOutpatientStatus

    private val _chargeDetailState = MutableLiveData<Event<ChargeDetailData?>>().apply {
        // An Event holding null means there is no pre-charge package to show.
        postValue(Event(null))
    }
    val chargeDetailState: LiveData<Event<ChargeDetailData?>>
        get() = _chargeDetailState
    // endregion

    // region - Chronic illness
    var agreeShareHealthDiary = false
    /**
     * Sent unchanged as chiefComplaint in the set-up request.
     */
    var complaint: String = ""
    // endregion

    // region - Pending Upload File (無 Appointment ID)
    private val _pendingFileStatus = MutableLiveData<Event<FileUploadState>>().apply {
        postValue(Event(FileUploadState.Initial))
    }
    val pendingFileStatus: LiveData<Event<FileUploadState>>
        get() = _pendingFileStatus

    /**
     * Holds files saved before the appointment exists; savePendingFile appends to this same list,
     * and setUpAppointment uploads it after booking.
     */
    var pendingFile: MutableLiveData<MutableList<GetFileListResponse>?> = MutableLiveData<MutableList<GetFileListResponse>?>().apply {
        postValue(mutableListOf())
    }
    // endregion

    // region - Appointment Info
    var infoData: MutableLiveData<Event<AppointmentInfoViewData?>> = MutableLiveData<Event<AppointmentInfoViewData?>>(Event(null))
    // endregion

    // region SetUpAppointment API
    private val _setUpAppointmentStatus = MutableLiveData<Event<LoadApiState<String?>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val setUpAppointmentStatus: LiveData<Event<LoadApiState<String?>>>
        get() = _setUpAppointmentStatus
    // endregion

    //region Upload File
    private val _uploadFileStatus = MutableLiveData<Event<FileUploadState>>().apply {
        postValue(Event(FileUploadState.Initial))
    }
    val uploadFileStatus: LiveData<Event<FileUploadState>>
        get() = _uploadFileStatus
    //endregion

    // region - getPatientChooserData()
    private suspend fun getUserProfile(): PatientChooserData {
        // get user info
        LogUtil.d(TAG,"[getUserProfile]")
        // Only FailOnProfile is acted on, by posting Fail. The self entry is still returned from
        // cached App data, and getPatientChooserData later posts Success, which can replace the
        // Fail before observers see it.
        when (val status = LoginManager.instance.getUserProfile()) {
            is LoginManager.LoginStatus.FailOnProfile -> {
                LogUtil.e(TAG, "[getUserProfile] FailOnProfile: ${status.errorMsg}")
                _patientChooserStatus.postValue(Event(LoadApiState.Fail(status.errorMsg)))
            }
            else -> {}
        }

        return PatientChooserData(
            name = App.instance.getFullName(),
            nickName = App.instance.getString(R.string.appointment_patient_self),
            personalId = App.instance.userData.identificationNo,
            personalIdType = App.instance.userData.identificationType,
            birthday = App.instance.userData.birthday,
            isSelf = true
        )
    }

    private suspend fun queryFamilyCard(): List<PatientChooserData> {
        LogUtil.d(TAG,"[getFamilyCard]")
        val response = ApiHelper.FamilyCard.queryFamilyCard()
        // On success, null data gives an empty list; on failure, Fail is posted and an empty list
        // is returned, so only the self entry stays.
        return if (response?.success == true) {
            response.data?.map { familyCard ->
                val personalId = when (familyCard.identityType) {
                    IdentificationType.ID_CARD -> familyCard.identityNo
                    IdentificationType.ARC -> familyCard.arcNo
                    IdentificationType.PASSPORT -> familyCard.passportNo
                    else -> ""
                }
                PatientChooserData(
                    name = familyCard.name,
                    nickName = familyCard.relationName,
                    personalId = personalId,
                    personalIdType = familyCard.identityType,
                    birthday = familyCard.birthday,
                    isSelf = false
                )
            } ?: emptyList()
        } else {
            _patientChooserStatus.postValue(Event(LoadApiState.getFailResult(response)))
            emptyList()
        }
    }

    /**
     * Returns trimmed (ID type, ID number) pairs for people already booked on this outpatient,
     * with isShowCancel set to false. Any failure posts Fail and yields an empty set, so nobody is
     * excluded.
     */
    private suspend fun getAppointmentData(): Set<Pair<String, String>> {
        val request = GetAppointmentRequest(
            outpatientId = outpatientId ?: "",
            isShowCancel = false
        )

        val response = ApiHelper.AppointmentService.getAppointment(request)

        val data = if (response?.success == true && response.data != null) {
            response.data as? GetAppointmentResponse
        } else {
            _patientChooserStatus.postValue(Event(LoadApiState.getFailResult(response)))
            return emptySet()
        }

        return data?.appointmentList
            ?.mapNotNull { it ->
                val type = it.patientId?.personalIdType?.trim()
                val no   = it.patientId?.personalId?.trim()

                // Appointments missing either part of the ID are skipped, so they cannot exclude
                // anyone.
                if (!type.isNullOrBlank() && !no.isNullOrBlank()) {
                    type to no
                } else null
            }
            ?.toSet()
            ?: emptySet()
    }

    /**
     * Posts Loading, then assembles the eligible patient list and selects its first entry.
     */
    fun getPatientChooserData() {
        _patientChooserStatus.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            // The three lookups run at the same time. Each reports its own failure through the
            // status LiveData and returns a default, so the list is still built from whatever
            // succeeded.
            supervisorScope {
                val selfDeferred = async { getUserProfile() }
                val familyDeferred = async { queryFamilyCard() }
                val regDeferred = async { getAppointmentData() } // Set<Pair<type, id>>

                val self = selfDeferred.await()
                val family = familyDeferred.await()
                val regKeys = regDeferred.await()

                val all = buildList {
                    // Self is added first, so it becomes the default selection unless it is
                    // already booked.
                    add(self)
                    addAll(family)
                }

                // 以「證件類型 + 證件號碼」排除已登記者
                val available = all.filter {
                    // The key must match getAppointmentData's pairs exactly after trimming. For
                    // example, self with type number "1" and ID "A123" is removed if ("1", "A123")
                    // is in regKeys.
                    val type = it.personalIdType.number.trim()
                    val no = it.personalId?.trim() ?: ""
                    Pair(type, no) !in regKeys
                }.toMutableList()

                // Success is posted even for an empty list, and after any Fail posted by the
                // lookups, so the last post is what the UI ends up with.
                _patientChooserStatus.postValue(Event(LoadApiState.Success(available)))
                // When nothing is available, patientSelected keeps its earlier value.
                if (!available.isNullOrEmpty()) {
                    patientChooserList = available
                    patientSelected.postValue(patientChooserList?.get(0))
                }
            }
        }
    }
    // endregion - getPatientChooserData()

    // region - RetrieveOutpatient API
    fun retrieveOutpatient() {
        // Posts Loading and then the outcome. On success it also fills charge detail, info data
        // and visit methods before posting Success with the raw data.
        _retrieveOutpatientStatus.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            _retrieveOutpatientStatus.postValue(Event(
                // retrieveOutpatient API
                ApiHelper.OutpatientService.retrieveOutpatient(outpatientId ?: "").let { response ->
                    if (response?.success == true && response.data != null) {
                        (response.data as? RetrieveOutpatientResponse)?.let { outpatient ->
                            getChargeDetailData(outpatient)
                        }

                        // Uses patientSelected.value at this moment, so the patient name on the
                        // card is "" if the chooser has not loaded yet.
                        setInfoData(response.data as? RetrieveOutpatientResponse ?: RetrieveOutpatientResponse())

                        // appointment method
                        methodChooserList = (response.data as? RetrieveOutpatientResponse)?.visitMethods?.map {
                            AppointmentMethodType.fromCode(it)
                        }
                        methodSelected = methodChooserList?.firstOrNull() ?: AppointmentMethodType.ONLINE

                        LogUtil.d(TAG, "[retrieveOutpatient] methodChooserList: $methodChooserList, methodSelected: ${methodSelected}")

                        isRetrieveOutpatient = true

                        LoadApiState.Success(response.data)
                    } else {
                        LoadApiState.getFailResult(response)
                    }
                }
            ))
        }
    }

    /**
     * 預收費用處理
     */
    private fun getChargeDetailData(outpatient: RetrieveOutpatientResponse) {
        // With a package, a pre-charge detail is shown using packageAmount; a missing priceMode
        // falls back to the FIXED code.
        outpatient.preChargePackageId?.let {
            _chargeDetailState.postValue(Event(ChargeDetailData(
                status = ChargeStatus.PreCharge(true),
                priceMode = ChargePackagePriceModeType.fromCode(
                    it.priceMode ?: ChargePackagePriceModeType.FIXED.code),
                totalAmount = it.packageAmount,
                items = null,
                isHistoryMode = false
            )))
        } ?: _chargeDetailState.postValue(Event(null))
    }
    // endregion - RetrieveOutpatient API

    // region - save / upload file
    fun savePendingFile(uri: Uri) {
        // Posts Loading right away. The file is processed on the IO dispatcher with no appointment
        // ID, so it is only staged for later upload.
        _pendingFileStatus.postValue(Event(FileUploadState.Loading))

        viewModelScope.launch {
            val fileState = withContext(Dispatchers.IO) { FileManager.instance.uploadFile(appointmentId = null, uri = uri) }
            if (fileState is FileUploadState.PendingSuccess) {
                // The current list is changed in place and then set again. Only PendingSuccess
                // adds an entry, while the status is posted for every outcome.
                val preList = pendingFile.value ?: mutableListOf()
                preList.add(fileState.file)
                pendingFile.value = preList
            }
            _pendingFileStatus.postValue(Event(fileState))
        }
    }
    // endregion - save / upload file

    // region - 整理 details 畫面資訊
    private fun setInfoData(outpatient: RetrieveOutpatientResponse) {
        // A consult outpatient shows hospital and doctor type together when both are present, else
        // whichever one is present. For example, hospital "X" with an empty type gives "X", and
        // both empty gives "".
        val isConsultType = outpatient.getOutpatientType() == OutpatientType.CONSULT
        val deptDoctor: String = if (isConsultType) {
            val hospital = outpatient.doctorId?.companyId?.displayName
            val outpatientTypeName = doctorTypeName
            when {
                !hospital.isNullOrEmpty() && !outpatientTypeName.isNullOrEmpty() ->
                    App.instance.getString(
                        R.string.appointment_doctor_department,
                        hospital,
                        outpatientTypeName
                    )

                !hospital.isNullOrEmpty() -> hospital
                else -> outpatientTypeName.orEmpty()
            }
        } else {
            // A general outpatient always uses the department-hospital format with the two values
            // as they are.
            val department = outpatient.department
            val hospital = outpatient.doctorId?.companyId?.displayName
            App.instance.getString(
                R.string.appointment_department_hospital,
                department,
                hospital
            )
        }
        // Arguments are positional. The status is fixed to CANCEL_BY_SELF and transfer to Unable,
        // and the patient name comes from the current selection.
        val infoData = AppointmentInfoViewData(
            AppointmentStatusViewType.CANCEL_BY_SELF,
            outpatient.doctorId?.name ?: "",
            deptDoctor,
            if (isConsultType) outpatient.department else null,
            doctorThumbnailURL,
            outpatient.doctorId?.id ?: "",
            outpatient.doctorId?.companyId?.displayName ?: "",
            outpatient.department ?: "",
            patientSelected.value?.name ?: "",
            "",
            CalendarUtil.getFullDateTime(outpatient.startTime),
            false,
            TransferStatus.Unable,
        )
        this.infoData.postValue(Event(infoData))
    }
    //endregion - 整理 details 畫面資訊

    // region - SetUpAppointment API
    fun getSetUpAppointmentData(): SetUpAppointmentRequest {
        LogUtil.d(
            TAG,
            "[getSetUpAppointmentData] outpatientId: $outpatientId" +
                    ", patientSelected: ${patientSelected.value}" +
                    ", complaint: $complaint" +
                    ", agreeShareHealthDiary: $agreeShareHealthDiary"
        )

        // The common fields come from the outpatient ID, consent flag, complaint and chosen visit
        // method, whoever the patient is.
        val request = SetUpAppointmentRequest(
            outpatientId = outpatientId ?: "",
            isAgreeToSharingMeasurementData = agreeShareHealthDiary,
            chiefComplaint = complaint,
            visitMethod = methodSelected.code
        )

        // Only a selected self entry books as the account holder. Any other case, including no
        // selection, goes to the assisted branch with the patient's details copied from
        // patientSelected.
        if (patientSelected.value?.isSelf == true) {
            // appointment self
            request.isAssistCreateAppointment = false
        } else {
            // appointment with assist created
            request.name = patientSelected.value?.name
            request.personalId = patientSelected.value?.personalId
            // The ID type is sent as its number form, the same form used to compare against booked
            // patients.
            request.personalIdType = patientSelected.value?.personalIdType?.number
            request.birthday = patientSelected.value?.birthday
            request.isAssistCreateAppointment = true
        }

        LogUtil.d(TAG, "[getSetUpAppointmentData] request: $request")
        return request
    }

    /**
     * Posts Loading, submits the request built from the current selections, and reports the
     * resulting appointment ID.
     */
    fun setUpAppointment()  {
        viewModelScope.launch {
            _setUpAppointmentStatus.postValue(Event(LoadApiState.Loading))

            // SetUpAppointment API
            val setUpAppointmentData = getSetUpAppointmentData()
            val setUpAppointmentResponse = ApiHelper.HealthConsultingService.setUpAppointment(setUpAppointmentData)

            // It counts as failure when success is not true or data is null; Fail is posted and no
            // files are uploaded.
            if (setUpAppointmentResponse?.success != true || setUpAppointmentResponse.data == null) {
                _setUpAppointmentStatus.postValue(Event(LoadApiState.getFailResult(setUpAppointmentResponse)))
            } else {
                // upload file
                pendingFile.value?.takeIf { it.isNotEmpty() }?.let { file ->
                    uploadFile((setUpAppointmentResponse.data as? SetUpAppointmentResponse)?.appointmentId ?: "", file)
                } ?: _setUpAppointmentStatus.postValue(Event(LoadApiState.Success((setUpAppointmentResponse.data as? SetUpAppointmentResponse)?.appointmentId)))
            }
        }
    }
    // endregion SetUpAppointment API

    // region 批次上傳檔案
    private fun uploadFile(appointmentId: String, pendingFiles: List<GetFileListResponse>) {
        // Posts Loading for the batch, uploads every staged file in parallel, then reports the
        // batch result followed by the booking success.
        _uploadFileStatus.postValue(Event(FileUploadState.Loading))
        viewModelScope.launch {
            // List<Pair<檔名, 結果>>
            val results = pendingFiles.map { file ->
                async(Dispatchers.IO) {
                    // Each file runs in its own IO coroutine, and awaitAll waits for all of them.
                    // Each result is paired with its file name, with a null name sent and reported
                    // as "".
                    val result = FileManager.instance.upload(
                        appointmentId,
                        file.pendingUrl ?: "",
                        file.fileType ?: "",
                        file.fileName ?: ""
                    )
                    (file.fileName ?: "") to result
                }
            }.awaitAll() // ★ 等全部完成

            // Only UploadFail and FileError count as failures; Success and any other state add
            // nothing to the list.
            val failures = results.mapNotNull { (fileName, fileState) ->
                when (fileState) {
                    is FileUploadState.Success -> null
                    is FileUploadState.UploadFail -> UploadFailure(fileName, fileState.errMsg)
                    is FileUploadState.FileError -> UploadFailure(fileName, fileState.errMsg)
                    else -> null
                }
            }

            if (failures.isEmpty()) {
                _uploadFileStatus.postValue(Event(FileUploadState.Success))
            } else {
                _uploadFileStatus.postValue(Event(FileUploadState.BatchFail(failures)))
            }
            // Booking success is posted whatever the upload outcome, after the upload status, so
            // the appointment stands even when files fail.
            _setUpAppointmentStatus.postValue(Event(LoadApiState.Success(appointmentId)))
        }
    }
    // endregion 批次上傳檔案
}
