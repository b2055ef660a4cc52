/*
 * Backs the appointment result screen: it holds one appointment and works out what the screen
 * shows from its status view type and charge status, such as the progress step, info card, edit
 * mode, cancel permission and charge detail. It also runs the appointment's network actions.
 * initAppointment must run first, because every request below is keyed by appointmentId, which
 * stays empty until then. startGetAppointmentData sets appointment, type and paymentType before
 * the three set* builders read them. getCancelAllowState is shared by the info card and by
 * cancelAppointment, so the cancel button and the cancel check agree. Most actions post Loading
 * and then a result, wrapped in Event, to their own LiveData from a coroutine in viewModelScope.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentResult

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.file.FileManager
import com.drarevex.telemedicinepatient.manager.file.FileUploadState
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.CreateRecordRequest
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.request.ReadMessageRequest
import com.drarevex.telemedicinepatient.network.model.request.UpdateAppointmentRequest
import com.drarevex.telemedicinepatient.network.model.response.ActiveChargeTransaction
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.ChargeItem
import com.drarevex.telemedicinepatient.network.model.response.ChargePackagePriceModeType
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus.Free
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus.PostCharge
import com.drarevex.telemedicinepatient.network.model.response.ChargeStatus.PreCharge
import com.drarevex.telemedicinepatient.network.model.response.FileListGroups
import com.drarevex.telemedicinepatient.network.model.response.Message
import com.drarevex.telemedicinepatient.network.model.response.PostChargeStatus
import com.drarevex.telemedicinepatient.network.model.response.PostChargeStatus.PENDING
import com.drarevex.telemedicinepatient.ui.custom.appointment.AppointmentInfoViewData
import com.drarevex.telemedicinepatient.ui.custom.appointment.TransferStatus
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressStepData
import com.drarevex.telemedicinepatient.ui.custom.progressBar.AppointmentProgressType
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType.CANCEL_BY_DOCTOR
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType.CANCEL_BY_SELF
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType.FINISH
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType.ONGOING
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType.OUTPATIENT_END
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType.PRE_PAYMENT_NOT_COMPLETE
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType.TRANSFER
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.EditViewType
import com.drarevex.telemedicinepatient.ui.home.chargeDetail.ChargeDetailData
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.CalendarUtil
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import java.time.Instant
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppointmentViewModel: ViewModel() {
    /**
     * The class's simple name, used as the log tag by every LogUtil call here.
     */
    val TAG = javaClass.simpleName

    /**
     * Key for every request in this class; empty until initAppointment copies it from the
     * appointment, or stays "" when that appointment has no id.
     */
    var appointmentId: String = ""
    /**
     * Placeholder values until startGetAppointmentData replaces appointment, type and paymentType;
     * the set* builders read these fields, not their arguments.
     */
    var appointment: Appointment = Appointment()
    var type: AppointmentStatusViewType = AppointmentStatusViewType.OUTPATIENT_END
    var paymentType: ChargeStatus = ChargeStatus.Free
    /**
     * True when a pre-charge is not complete or a post-charge status is anything but FINISH;
     * always false for a free appointment.
     */
    var paymentNotFinish = false

    /**
     * View-data streams filled by setInfoData, setEditable and setProgressStep; each starts as
     * Event(null), so an observer sees a null payload until startGetAppointmentData runs.
     */
    var infoData = MutableLiveData<Event<AppointmentInfoViewData?>>(Event(null))
    var editType = MutableLiveData<Event<EditViewType?>>(Event(null))
    var progressStep = MutableLiveData<Event<AppointmentProgressStepData?>>(Event(null))

    /**
     * Each private MutableLiveData below is seeded with Initial through postValue and exposed
     * read-only through the matching public LiveData.
     */
    private val _chatMessageState = MutableLiveData<Event<LoadApiState<List<Message>>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val chatMessageState: LiveData<Event<LoadApiState<List<Message>>>> = _chatMessageState

    private val _uploadFileStatus = MutableLiveData<Event<FileUploadState>>().apply {
        postValue(Event(FileUploadState.Initial))
    }
    val uploadFileStatus: LiveData<Event<FileUploadState>> = _uploadFileStatus

    private val _getFiletStatus = MutableLiveData<Event<LoadApiState<FileListGroups>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val getFiletStatus: LiveData<Event<LoadApiState<FileListGroups>>> = _getFiletStatus

    private val _updateComplaintState = MutableLiveData<Event<LoadApiState<Any>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val updateComplaintState: LiveData<Event<LoadApiState<Any>>> = _updateComplaintState

    private val _agreeShareHealthDiaryState = MutableLiveData<Event<LoadApiState<Any>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val agreeHealthDiaryState: LiveData<Event<LoadApiState<Any>>> = _agreeShareHealthDiaryState

    private val _getAppointmentState = MutableLiveData<Event<LoadApiState<Appointment>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val getAppointmentState: LiveData<Event<LoadApiState<Appointment>>> = _getAppointmentState

    private val _cancelAppointmentState = MutableLiveData<Event<CancelAppointmentState>>().apply {
        postValue(Event(CancelAppointmentState.Initial))
    }
    val cancelAppointmentState: LiveData<Event<CancelAppointmentState>> = _cancelAppointmentState

    private val _chargeDetailState = MutableLiveData<Event<LoadApiState<ChargeDetailData>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val chargeDetailState: LiveData<Event<LoadApiState<ChargeDetailData>>> = _chargeDetailState

    /**
     * Posts Loading, then asks for the history of this appointmentId. Success needs both the
     * success flag and non-null data, and carries the first listed appointment, which is null when
     * the list is empty. It only posts the result; it does not pass it to startGetAppointmentData.
     */
    fun getAppointmentData() {
        _getAppointmentState.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            val request = GetAppointmentHistoryRequest(appointmentId = appointmentId)
            val response = ApiHelper.AppointmentService.getAppointmentHistory(request)

            val state =
                if (response?.success == true && response.data != null) {
                    LoadApiState.Success(response.data?.appointmentList?.firstOrNull())
                } else {
                    LoadApiState.getFailResult(response)
                }

            _getAppointmentState.postValue(Event(state))
        }
    }

    /**
     * Stores the id first, because getAppointmentData builds its request from it. It then renders
     * at once from the appointment passed in and finally asks the server for a fresh copy.
     */
    fun initAppointment(appointment: Appointment) {
        LogUtil.d(TAG, "initAppointment: [病患id]${appointment.patientId?.id} [被授權人]${appointment.appointmentAuthorizationId?.agentIds}")
        LogUtil.d(TAG, "initAppointment: [uuid]${App.instance.userData.uuid} [sysId]${App.instance.userData.systemUid}")
        appointmentId = appointment.id ?: ""
        startGetAppointmentData(appointment)
        getAppointmentData()
    }

    /**
     * Assigns the fields before calling the builders, which read them instead of taking
     * parameters; calling the builders in another order would render stale values. The explicit
     * casts below are needed because paymentType is a mutable property, which Kotlin does not
     * smart-cast.
     */
    fun startGetAppointmentData(appointment: Appointment) {
        this.appointment = appointment
        type = appointment.type
        paymentType = ChargeStatus.getChargeStatus(appointment)

        // An exhaustive when over the charge status. For example, a PostCharge whose paymentStatus
        // is PENDING gives true, and Free gives false.
        paymentNotFinish = when (paymentType) {
            is ChargeStatus.Free -> false
            is PreCharge -> { (paymentType as PreCharge).isPaymentNotComplete }
            is PostCharge -> { (paymentType as PostCharge).paymentStatus != PostChargeStatus.FINISH }
        }

        setProgressStep()
        setInfoData()
        setEditable()
    }

    //region Initialize
    private fun setProgressStep() {
        // Consult outpatients get the consult progress layout, all others the general one;
        // cancelled and transferred appointments get no bar at all.
        val progressType = if (appointment.outpatientId?.getOutpatientType() == OutpatientType.CONSULT) {
            AppointmentProgressType.CONSULT
        } else {
            AppointmentProgressType.GENERAL
        }

        val progress = when (type) {
            CANCEL_BY_SELF -> null
            CANCEL_BY_DOCTOR -> null
            TRANSFER -> null
            // A finished or ended appointment shows step 2 only while its pre-payment is
            // incomplete. OUTPATIENT_END with an unpaid PreCharge gives step 2; the same type with
            // PostCharge or Free gives null and hides the bar.
            FINISH, OUTPATIENT_END -> {
                if (paymentType is PreCharge
                    && (paymentType as PreCharge).isPaymentNotComplete) {
                    AppointmentProgressStepData(progressType,2)
                } else null
            }
            PRE_PAYMENT_NOT_COMPLETE -> AppointmentProgressStepData(progressType,2)
            ONGOING -> AppointmentProgressStepData(progressType, 3)
        }

        progressStep.postValue(Event(progress))
    }

    /**
     * Returns true only when the text parses with Instant.parse and now is not after that instant,
     * so an expiry equal to now still counts as valid. Null, empty or unparseable text gives
     * false. This check gates both the auth code display and the refund window.
     */
    private fun isExpiredTimeValid(expiredTime: String?): Boolean {
        if (expiredTime.isNullOrEmpty()) {
            LogUtil.d(TAG, "[setAuth]: expiredTime=$expiredTime -> NoAuthTime")
            return false
        } else {
            return try {
                val expirateInstant = Instant.parse(expiredTime)
                val nowInstant = Instant.now()
                LogUtil.d(TAG, "[setAuth]: expiredTime=$expiredTime -> now=$nowInstant, expiredAt=$expirateInstant")
                !nowInstant.isAfter(expirateInstant)
            } catch (e: DateTimeParseException) {
                LogUtil.d(TAG, "[setAuth]: expiredTime=$expiredTime -> catch ${e.message}")
                false
            }
        }
    }

    /**
     * Builds the info card from appointment, type and paymentType. The cancel button flag comes
     * from the same getCancelAllowState rule that cancelAppointment enforces.
     */
    private fun setInfoData() {
        val isConsult = appointment.outpatientId?.getOutpatientType() == OutpatientType.CONSULT

        // For consult, with both company name and doctor type names present, the text is the
        // formatted string of both. With only the name, it is the name; with only the department,
        // the department; with neither, "". Other outpatients get the department-and-hospital
        // format.
        val doctorInfoText = if (isConsult) {
            var name = appointment.outpatientId?.doctorId?.companyId?.displayName
            var department = appointment.outpatientId?.doctorId?.getDoctorTypeNames()
            if (!name.isNullOrEmpty() && !department.isNullOrEmpty()) {
                // The formatted text is copied into department because department.orEmpty() below
                // is the branch's result.
                name = App.instance.getString(R.string.appointment_doctor_department, name, department)
                department = name
            }
            else if (!name.isNullOrEmpty()) {
                department = name
            }
            else if (name.isNullOrEmpty() && department.isNullOrEmpty()) {
                department = ""
            }
            department.orEmpty()
        } else {
            App.instance.getString(R.string.appointment_department_hospital,
                appointment.outpatientId?.department,
                appointment.outpatientId?.doctorId?.companyId?.displayName
            )
        }

        // Set only for consult, since for other outpatients the department is already inside
        // doctorInfoText.
        val doctorDepartment = if (isConsult) {
            appointment.outpatientId?.department
        } else null

        // Types whose showRealMeetingTime is set prefer the video room start time and fall back to
        // the expected start. If the chosen value is null, the outpatient slot is shown as full
        // start date-time, " ~ ", then the end time to the minute.
        val dateTime = (
            if (type.showRealMeetingTime) {
                appointment.videoRoomStartTime ?: appointment.expectedStartTime
            } else {
                appointment.expectedStartTime
            }
        )?.let {
            CalendarUtil.getFullDateTime(it)
        } ?: run {
            CalendarUtil.getFullDateTime(appointment.outpatientId?.startTime) + " ~ " + CalendarUtil.getTimeToMinute(appointment.outpatientId?.endTime)
        }

        // Shares the rule used by cancelAppointment, so the button appears only when a cancel
        // would pass the local check, whatever the refusal reason.
        val cancelAllowState = getCancelAllowState(type,  paymentType, appointment.outpatientId?.refundDeadline)

        val authStatus = when (type) {
            CANCEL_BY_SELF, CANCEL_BY_DOCTOR -> TransferStatus.Unable
            // A transferred appointment names the first agent on its authorization, or "" when
            // there is none.
            TRANSFER -> {
                val authName = appointment.appointmentAuthorizationId?.agentIds?.firstOrNull()?.name.orEmpty()
                TransferStatus.TransferFinish(authName)
            }
            PRE_PAYMENT_NOT_COMPLETE, ONGOING -> {
                val authCode = appointment.appointmentAuthorizationId?.authCode
                val expiredTime = appointment.appointmentAuthorizationId?.authCodeExpiredTime

                // A non-empty auth code that has not expired is shown with its formatted expiry.
                // Otherwise transfer is offered only when the patient id is known and differs from
                // the signed-in user's systemUid.
                if (!authCode.isNullOrEmpty() && isExpiredTimeValid(expiredTime)) {
                    TransferStatus.AuthCodeValid(authCode, CalendarUtil.getFullDateTime(expiredTime))
                } else {
                    if (appointment.patientId?.id != null
                        && appointment.patientId?.id != App.instance.userData.systemUid) {
                        TransferStatus.Transferable
                    } else
                        TransferStatus.Unable
                }
            }
            FINISH, OUTPATIENT_END -> TransferStatus.Unable
        }

        // Positional arguments, so their order must match the AppointmentInfoViewData constructor.
        val data = AppointmentInfoViewData(
            type,
            appointment.outpatientId?.doctorId?.name.orEmpty(),
            doctorInfoText,
            doctorDepartment,
            appointment.outpatientId?.doctorId?.thumbnailURL,
            appointment.outpatientId?.doctorId?.id.orEmpty(),
            appointment.outpatientId?.doctorId?.companyId?.displayName.orEmpty(),
            appointment.outpatientId?.department.orEmpty(),
            appointment.patientId?.name.orEmpty(),
            appointment.sequence.toString(),
            dateTime,
            cancelAllowState.showCancelBtn,
            authStatus,
            appointment.methodType
        )

        infoData.postValue(Event(data))
    }

    /**
     * Cancelled and transferred appointments hide the editor, pending-payment and ongoing ones can
     * edit, and the else branch makes FINISH and OUTPATIENT_END read-only.
     */
    private fun setEditable() {
        val editType = when (type) {
            CANCEL_BY_SELF, CANCEL_BY_DOCTOR, TRANSFER -> EditViewType.HIDE
            PRE_PAYMENT_NOT_COMPLETE, ONGOING -> EditViewType.EDITABLE
            else -> EditViewType.READ_ONLY
        }

        this.editType.postValue(Event(editType))
    }
    //endregion

    //region Update
    fun updateComplaint(complaint: String) {
        // Sends only the chief complaint with the appointment id; a success carries no data
        // because the response body is not read.
        LogUtil.d(TAG, "updateComplaint: $complaint")
        viewModelScope.launch {
            _updateComplaintState.postValue(Event(LoadApiState.Loading))
            val request = UpdateAppointmentRequest(
                appointmentId = appointmentId,
                chiefComplaint = complaint
            )

            val response = ApiHelper.AppointmentService.updateAppointment(request)
            val state: LoadApiState<Any> = if (response?.success == true) {
                LoadApiState.Success()
            } else {
                LoadApiState.getFailResult(response)
            }

            _updateComplaintState.postValue(Event(state))
        }
    }

    fun updateNotifyState() {
        LogUtil.d(TAG, "updateNotifyState")
        viewModelScope.launch {
            // Posts no state and ignores the response, so callers learn nothing about the outcome.
            // The status value is sent as given.
            val request = UpdateAppointmentRequest(
                appointmentId = appointmentId,
                notifyPatientSharePersonalMeasurementStatus = "4"
            )
            ApiHelper.AppointmentService.updateAppointment(request)
        }
    }
    //endregion

    //region SharingState
    fun agreeShareHealthDiary() {
        // Records an agreement of the given type for this appointment and reports success or
        // failure through agreeHealthDiaryState.
        viewModelScope.launch {
            _agreeShareHealthDiaryState.postValue(Event(LoadApiState.Loading))

            val request = CreateRecordRequest(agreementType = "2", appointmentId = appointmentId)
            val response = ApiHelper.AgreementService.createRecord(request)
            val state: LoadApiState<Any> = if (response?.success == true) {
                LoadApiState.Success()
            } else {
                LoadApiState.getFailResult(response)
            }
            _agreeShareHealthDiaryState.postValue(Event(state))
        }
    }
    //endregion

    //region Chat
    fun getChatMessage() {
        // A successful call with a null or empty message list posts Empty rather than Success, so
        // the screen can tell "no messages" apart from a failure.
        viewModelScope.launch {
            _chatMessageState.postValue(Event(LoadApiState.Loading))

            val request = ReadMessageRequest(appointmentId = appointmentId)
            val response = ApiHelper.Chat.readMessage(request)
            val state = if (response?.success == true) {
                val message = response.data?.messages

                if (!message.isNullOrEmpty()) {
                    LoadApiState.Success(message)
                } else {
                    LoadApiState.Empty
                }
            } else {
                LoadApiState.getFailResult(response)
            }

            _chatMessageState.postValue(Event(state))
        }
    }
    //endregion

    //region Upload
    fun uploadFile(uri: Uri?) {
        // Loading is posted before the coroutine starts. The upload runs on the IO dispatcher,
        // where postValue, unlike setValue, may be called. A null uri is handed to FileManager
        // unchanged, and its returned state is posted as is.
        _uploadFileStatus.postValue(Event(FileUploadState.Loading))

        viewModelScope.launch(Dispatchers.IO) {
            val state = FileManager.instance.uploadFile(appointmentId, uri)
            _uploadFileStatus.postValue(Event(state))
        }
    }
    //endregion

    //region GetFile
    fun getFileList() {
        // Same pattern as uploadFile, but the coroutine stays on viewModelScope's default
        // dispatcher and FileManager supplies the whole LoadApiState.
        _getFiletStatus.postValue(Event(LoadApiState.Loading))

        viewModelScope.launch {
            val state = FileManager.instance.getFileList(appointmentId)
            _getFiletStatus.postValue(Event(state))
        }
    }
    //endregion

    //region Cancel Appointment
    fun cancelAppointment() {
        // The local rule is checked before any request. NotAllowed carries true only for
        // REFUND_NOT_ALLOWED and false for STATUS_NOT_CANCELABLE, and the server is not called in
        // either case.
        _cancelAppointmentState.postValue(Event(CancelAppointmentState.Loading))

        // 狀態判斷
        val cancelAllowedState = getCancelAllowState(type, paymentType, appointment.outpatientId?.refundDeadline)
        if (cancelAllowedState != CancelAllowedState.ALLOWED) {
            LogUtil.d(TAG, "[cancelAppointment]先檢查：發現不可取消")
            _cancelAppointmentState.postValue(Event(CancelAppointmentState.NotAllowed(cancelAllowedState == CancelAllowedState.REFUND_NOT_ALLOWED)))
            return
        }

        LogUtil.d(TAG, "cancelAppointment: appointmentId=$appointmentId")
        viewModelScope.launch {
            val response = ApiHelper.AppointmentService.cancelAppointment(appointmentId)

            // Any successful cancel posts Success; the refund action only refines it. No refund
            // action means Skip, and a refund action's success flag chooses Success or Fail with
            // its message. A failed cancel posts Fail with the response message, or null when
            // there is no response.
            val state =
                if (response?.success == true) {
                    val refundAction = response.data?.appointmentRefundAction
                    LogUtil.d(TAG, "cancelAppointment: refundAction=$refundAction")

                    if (refundAction == null) {
                        CancelAppointmentState.Success(RefundState.Skip)
                    } else when(refundAction.success) {
                        true -> CancelAppointmentState.Success(RefundState.Success)
                        false -> CancelAppointmentState.Success(RefundState.Fail(refundAction.messageStr))
                    }
                } else {
                    CancelAppointmentState.Fail(response?.messageStr)
                }

            LogUtil.d(TAG, "cancelAppointment: state=$state")
            _cancelAppointmentState.postValue(Event(state))
        }
    }

    /**
     * Refund is possible only for a completed pre-payment whose refund deadline has not passed,
     * checked with isExpiredTimeValid.
     */
    private fun getCancelAllowState(
        type: AppointmentStatusViewType,
        paymentType: ChargeStatus,
        refundDeadline: String?
    ): CancelAllowedState {
        // 預付已完成可退款
        val isPrePaymentComplete = (paymentType is PreCharge && !paymentType.isPaymentNotComplete)

        // 在期限內可退款
        val inRefundWindow = isExpiredTimeValid(refundDeadline)

        // 可取消+退款
        val isRefundAllowed = isPrePaymentComplete && inRefundWindow
        LogUtil.d(TAG, "getAppointmentCancelAllowState: isPrePaymentComplete=$isPrePaymentComplete, " +
                "inRefundWindow=$inRefundWindow, refundAllowed=$isRefundAllowed")

        // ONGOING with a paid PreCharge past its deadline gives REFUND_NOT_ALLOWED. ONGOING with
        // PostCharge or Free gives ALLOWED, since isPrePaymentComplete is false. OUTPATIENT_END
        // with Free gives STATUS_NOT_CANCELABLE, and with a paid PreCharge inside the window it
        // gives ALLOWED.
        val state = when (type) {
            CANCEL_BY_SELF, CANCEL_BY_DOCTOR, TRANSFER, FINISH -> CancelAllowedState.STATUS_NOT_CANCELABLE
            PRE_PAYMENT_NOT_COMPLETE -> CancelAllowedState.ALLOWED
            ONGOING -> {
                if (isPrePaymentComplete && !isRefundAllowed)
                    CancelAllowedState.REFUND_NOT_ALLOWED
                else
                    CancelAllowedState.ALLOWED
            }
            OUTPATIENT_END -> {
                if (!isPrePaymentComplete)
                    CancelAllowedState.STATUS_NOT_CANCELABLE
                else if (isRefundAllowed)
                    CancelAllowedState.ALLOWED
                else
                    CancelAllowedState.REFUND_NOT_ALLOWED
            }
        }

        LogUtil.d(TAG, "getAppointmentCancelAllowState: state=$state")
        return state
    }
    //EndRegion

    //region Charge detail
    fun getChargeDetail() {
        // Posts no Loading state. Free gives Empty, and PreCharge uses the active pre-charge
        // transaction when one exists, otherwise Empty.
        viewModelScope.launch {
            val state = when (paymentType) {
                is Free -> LoadApiState.Empty
                is PreCharge -> {
                    val charge = appointment.activePreChargeTransaction

                    if (charge != null) {
                        val details = getChargeDetailViewData(paymentType, charge)
                        LoadApiState.Success(details)
                    } else {
                        LoadApiState.Empty
                    }
                }
                is PostCharge -> {
                    when {
                        // Post-charge detail appears only once the type is FINISH. A pending
                        // payment is priced from the outpatient's package, and other statuses use
                        // the active post-charge transaction.
                        type != FINISH -> LoadApiState.Empty
                        (paymentType as PostCharge).paymentStatus == PENDING -> {
                            getPendingChargeDetail()
                        }
                        else -> {
                            val charge = appointment.activePostChargeTransaction

                            if (charge != null) {
                                val details = getChargeDetailViewData(paymentType, charge)
                                LoadApiState.Success(details)
                            } else {
                                LoadApiState.Empty
                            }
                        }
                    }
                }
            }

            _chargeDetailState.postValue(Event(state))
        }
    }

    /**
     * A non-null specialAmount replaces the whole item list with one item labelled with the
     * special-payment string, and becomes the amount too. Otherwise the transaction's items and
     * totalAmount are used.
     */
    private fun getChargeDetailViewData(paymentType: ChargeStatus, charge: ActiveChargeTransaction): ChargeDetailData {
        val isSpecial = charge.specialAmount != null
        val chargeItems =
            if (isSpecial) {
                listOf(
                    ChargeItem(
                        null,
                        App.instance.getString(R.string.payment_item_special),
                        0,
                        charge.specialAmount
                    )
                )
            } else {
                charge.items
            }
        val amount =
            if (isSpecial)
                charge.specialAmount
            else charge.totalAmount

        return ChargeDetailData(paymentType, charge.getPriceModeType(), amount, chargeItems, true)
    }

    /**
     * Fetches the outpatient, using "" when the appointment has no outpatient id. Its package
     * gives the amount and price mode, and its post-charge items give the lines. A success without
     * data yields Empty.
     */
    private suspend fun getPendingChargeDetail(): LoadApiState<ChargeDetailData> {
        val response =
            ApiHelper.OutpatientService.retrieveOutpatient(appointment.outpatientId?.id.orEmpty())

        val state =
            if (response?.success == true && response.data != null) {
                response.data?.let {
                    LogUtil.d(TAG, "retrieveOutpatient: $it")

                    val details =
                        ChargeDetailData(
                            status = paymentType,
                            priceMode = it.postChargePackageId?.getPriceModeType() ?: ChargePackagePriceModeType.FIXED,
                            totalAmount = it.postChargePackageId?.packageAmount,
                            items = it.postChargeItems,
                            isHistoryMode = true)
                    LoadApiState.Success(details)
                } ?: LoadApiState.Empty
            } else {
                LoadApiState.getFailResult(response)
            }

        return state
    }
    //endregion


}
