package com.drarevex.telemedicinepatient.ui.home.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.PermissionType
import com.drarevex.telemedicinepatient.manager.SPManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.file.ChooseFileState
import com.drarevex.telemedicinepatient.manager.health.HealthConnectManager
import com.drarevex.telemedicinepatient.manager.health.MeasureCategoryHelper
import com.drarevex.telemedicinepatient.manager.health.model.HealthConnectAppState
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationType
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.AnnouncementListRequest
import com.drarevex.telemedicinepatient.network.model.request.GetRecentAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginSSORequest
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.GetNHIDepartmentResponse
import com.drarevex.telemedicinepatient.ui.announcement.AnnouncementData
import com.drarevex.telemedicinepatient.ui.home.HomeBaseFragment
import com.drarevex.telemedicinepatient.ui.home.rating.RatingAppData
import com.drarevex.telemedicinepatient.util.DateHelper
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class HomeViewModel : ViewModel() {

    private val TAG = HomeViewModel::class.java.simpleName
    /**
     * Delay between appointment polls: 60000 ms is 60 seconds. It is counted from the end of each
     * request, so one cycle takes request time plus 60 s.
     */
    private val timeInterval: Long = 60000                                  // 間隔時間

    /**
     * postValue delivers on the main thread later, so reading currentFragment right after
     * setCurrentFragment still returns the previous fragment.
     */
    private val _currentFragment = MutableLiveData<HomeBaseFragment?>().apply { postValue(null) }
    val currentFragment: LiveData<HomeBaseFragment?> get() = _currentFragment
    fun setCurrentFragment(fragment: HomeBaseFragment) { _currentFragment.postValue(fragment) }

    // 取得預約 status, empty -> 無資料
    private val _appointmentSummary = MutableLiveData<Event<LoadApiState<List<AppointmentSummaryData>?>>>().apply { postValue(Event(LoadApiState.Initial)) }
    val appointmentSummary: LiveData<Event<LoadApiState<List<AppointmentSummaryData>?>>> get() = _appointmentSummary
    private var appointmentJob: Job? = null                         // Appointment job

    // 綁定 SSO 狀態
    private val _bindSSOStatus = MutableLiveData<Event<LoginManager.LoginStatus>>().apply { postValue(Event(LoginManager.LoginStatus.UnLogin)) }
    val bindSSOStatus: LiveData<Event<LoginManager.LoginStatus>> get() = _bindSSOStatus

    // 取得用戶資訊 status
    private val _getUserProfileStatus = MutableLiveData<Event<LoadApiState<*>>>().apply { postValue(Event(LoadApiState.Initial)) }
    val getUserProfileStatus: LiveData<Event<LoadApiState<*>>> get() = _getUserProfileStatus

    // 回覆會診 status
    internal val _replyInviteState = MutableLiveData<Event<LoadApiState<*>>>().apply { postValue(Event(LoadApiState.Initial)) }
    val replyInviteState: LiveData<Event<LoadApiState<*>>> get() = _replyInviteState

    // 發起會診 status
    internal val _triggerMeetingRoomState = MutableLiveData<Event<LoadApiState<*>>>().apply { postValue(Event(LoadApiState.Initial)) }
    val triggerMeetingRoomState: LiveData<Event<LoadApiState<*>>> get() = _triggerMeetingRoomState

    // 取得科別列表 status
    private val _nhiDepartmentList = MutableLiveData<LoadApiState<GetNHIDepartmentResponse>>().apply { postValue(LoadApiState.Initial) }
    val nhiDepartmentList: LiveData<LoadApiState<GetNHIDepartmentResponse>> get() = _nhiDepartmentList

    // health connect
    internal val _healthConnectState = MutableLiveData<Event<HealthConnectAppState>>().apply { setValue(Event(HealthConnectAppState.Initial)) }
    val healthConnectState: LiveData<Event<HealthConnectAppState>> get() = _healthConnectState

    // Get measure category
    private val _getMeasureCategoryStatus = MutableLiveData<Event<LoadApiState<*>>>().apply { setValue(Event(LoadApiState.Initial)) }
    val getMeasureCategoryStatus: LiveData<Event<LoadApiState<*>>> get() = _getMeasureCategoryStatus
    private val _getHealthDataSyncStatus = MutableLiveData<Event<HealthConnectManager.HealthDataSyncStatus>>().apply { setValue(Event(HealthConnectManager.HealthDataSyncStatus.Initial)) }
    val getHealthDataSyncStatus: LiveData<Event<HealthConnectManager.HealthDataSyncStatus>> get() = _getHealthDataSyncStatus

    // get Announcement
    private val _getAnnouncementState = MutableLiveData<Event<LoadApiState<AnnouncementData>>>().apply { postValue(Event(LoadApiState.Initial)) }

    val getAnnouncementState: LiveData<Event<LoadApiState<AnnouncementData>>> = _getAnnouncementState

    // chooseFileFinishState
    private val _chooseFileState = MutableLiveData<Event<ChooseFileState>>().apply { setValue(Event(ChooseFileState.Initial)) }
    val chooseFileState: LiveData<Event<ChooseFileState>> = _chooseFileState

    private val _chooseAndRefreshFileState = MutableLiveData<Event<ChooseFileState>>().apply { setValue(Event(ChooseFileState.Initial)) }
    val chooseAndRefreshFileState: LiveData<Event<ChooseFileState>> = _chooseAndRefreshFileState

    // get RatingSurvey
    private val _getRatingSurveyState = MutableLiveData<Event<LoadApiState<RatingAppData>>>().apply { postValue(Event(LoadApiState.Initial)) }

    val getRatingSurveyState: LiveData<Event<LoadApiState<RatingAppData>>> = _getRatingSurveyState

    // 引導開啟設定, 點擊設定按鈕
    var clickSettingButton: PermissionType? = null

    // 無前後設定訊息重複問題
    @Volatile private var lastConsumedId: String? = null

    // For appointment call
    var appointmentEndId: String? = null

    /**
     * Shared Flow
     */
    private val _events = MutableSharedFlow<OneShotEvent<UiEvent>>(replay = 1, extraBufferCapacity = 32)
    @get:JvmName("eventsValue")
    val events: SharedFlow<OneShotEvent<UiEvent>> = _events
    /**
     * 取得 Home Appointment
     */
    fun getAppointment() {
        // Cancel the running loop first so at most one polling job exists. A second call restarts
        // polling with an immediate request.
        appointmentJob?.cancel()
        LogUtil.i(TAG, "[Start appointment Job]")
        appointmentJob = viewModelScope.launch(Dispatchers.IO) {
            // Runs until cancelAppointmentJob or viewModelScope is cleared. Each pass posts
            // Loading, then the result, then waits.
            while (isActive) {
                LogUtil.d(TAG, "[Get appointment]")
                _appointmentSummary.postValue(Event(LoadApiState.Loading))

                val response = ApiHelper.AppointmentService.getRecentAppointmentHistory(GetRecentAppointmentHistoryRequest(0, 99))
                if (response != null && response.success) {
                    val appointmentList = response.data?.appointmentList
                    // A null list and an empty list both report Empty.
                    if (appointmentList.isNullOrEmpty()) { _appointmentSummary.postValue(Event(LoadApiState.Empty)) }
                    else {
                        val convertList = convertAppointmentData(appointmentList)
                        _appointmentSummary.postValue(Event(LoadApiState.Success(convertList)))
                    }
                }
                else { _appointmentSummary.postValue(Event(LoadApiState.getFailResult(response))) }
                delay(timeInterval)
            }
        }
    }

    fun cancelAppointmentJob() {
        LogUtil.d(TAG, "\uD83E\uDE75[Cancel appointment job]")
        appointmentJob?.cancel()
    }

    /**
     * Null entries are kept, not dropped: each becomes a summary with empty strings and a null
     * logo, so the output size always equals the input size.
     */
    private fun convertAppointmentData(appointmentList: List<Appointment?>) = appointmentList.map {
        val summaryTime = DateHelper.getAppointmentSummaryTime(it)

        AppointmentSummaryData(
            id = it?.id ?: "",
            doctor = it?.outpatientId?.doctorId?.name ?: "",
            company = it?.outpatientId?.doctorId?.companyId?.displayName ?: "",
            department = it?.outpatientId?.department ?: "",
            time = summaryTime.first,
            date = summaryTime.second,
            companyThumbnailGlideUrl = it?.outpatientId?.doctorId?.companyId?.getThumbnailGlideUrl(),
        )
    }

    /**
     * 綁定 SSO
     */
    fun bindSSOAccount(code: String) {
        viewModelScope.launch {
            _bindSSOStatus.postValue(Event(LoginManager.LoginStatus.LoggingIn))
            val body = LoginSSORequest(
                code = code,
                fcmToken = App.getInstance().getFcmToken(),
                checkIsInMeeting = true
            )
            _bindSSOStatus.postValue(Event(LoginManager.getInstance().bindSSOAccount(body)))
        }
    }

    /**
     * 取得用戶資訊
     */
    fun getUserProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            LogUtil.d(TAG, "[getUserProfile]")
            _getUserProfileStatus.postValue(Event(LoadApiState.Loading))
            val getStatus = LoginManager.getInstance().getUserProfile()
            if (getStatus is LoginManager.LoginStatus.Success) {
                LogUtil.d(TAG, "getUserProfile success")
                _getUserProfileStatus.postValue(Event(LoadApiState.Success<Any>()))
            } else if (getStatus is LoginManager.LoginStatus.FailOnProfile) {
                LogUtil.d(TAG, "getUserProfile error")
                _getUserProfileStatus.postValue(Event(LoadApiState.Fail(getStatus.errorMsg)))
            } else {
                // Any status other than Success or FailOnProfile resets the state to Initial
                // instead of reporting a failure.
                _getUserProfileStatus.postValue(Event(LoadApiState.Initial))
            }
        }
    }

    /**
     * Get NHIDepartment list
     */
    fun getNHIDepartmentList() {
        viewModelScope.launch(Dispatchers.IO) {
            // If global data exists, show directly
            if (App.getInstance().nhiDepartment != null) {
                _nhiDepartmentList.postValue(LoadApiState.Success(App.getInstance().nhiDepartment))
                return@launch
            }

            _nhiDepartmentList.postValue(LoadApiState.Loading)
            val response = ApiHelper.DepartmentService.getNHIDepartment()
            val newState = if (response != null && response.success) {
                val departmentList = response.data

                if (departmentList != null) {
                    App.getInstance().nhiDepartment = departmentList
                    LoadApiState.Success(departmentList)
                } else {
                    // A successful response with null data clears the cache, so the next call
                    // fetches again.
                    App.getInstance().nhiDepartment = null
                    LoadApiState.Empty
                }
            } else {
                LoadApiState.getFailResult(response)
            }
            _nhiDepartmentList.postValue(newState)

        }
    }

    fun getCityList() {
        viewModelScope.launch (Dispatchers.IO) { loadCityList() }
    }

    /**
     * Setup calling data
     */
    fun handleCallingEvent(context: Context, type: NotificationType) {
        viewModelScope.launch {
            handleCallingEventInternal(type, context, this@HomeViewModel)
        }
    }

    /**
     * 接聽電話
     */
    internal fun replyCalling(isAppointment: Boolean) {
        LogUtil.d(TAG, "[接聽電話]")
        viewModelScope.launch { replyCallingInternal(isAppointment, this@HomeViewModel) }
    }

    /**
     * 拒絕電話
     */
    internal fun rejectCalling(isAppointment: Boolean) {
        LogUtil.d(TAG, "[拒絕電話]")
        viewModelScope.launch { rejectCallingInternal(isAppointment) }
    }

    /**
     * 紀錄點擊前往設定頁
     */
    fun setClickRecord(type: PermissionType) {
        LogUtil.d(TAG, "[前往設定頁] $type")
        clickSettingButton = type
    }

    fun clearClickRecord() {
        LogUtil.d(TAG, "[clearClickSetting]")
        clickSettingButton = null
    }

    /**
     * Get Measure Category
     */
    fun getMeasureCategory() {
        if (!MeasureCategoryHelper.hasData()) {
            viewModelScope.launch {
                _getMeasureCategoryStatus.postValue(Event(LoadApiState.Loading))
                val response = ApiHelper.Phr.getMeasureCategory()
                if (response != null && response.success && response.data != null) {
                    MeasureCategoryHelper.setData(response.data)
                    _getMeasureCategoryStatus.postValue(Event(LoadApiState.Success<Any>()))
                }
                else { _getMeasureCategoryStatus.postValue(Event(LoadApiState.Fail(response?.message ?: ""))) }
            }
        } else {
            _getMeasureCategoryStatus.postValue(Event(LoadApiState.Success<Any>()))
        }
    }

    /**
     * Get HealthDataSyncStatus
     */
    fun getHealthDataSyncStatus(permissionGrantedList: List<String>) {
        LogUtil.i(TAG, "getHealthDataSyncStatus")
        // Cancel the previous sync query so only the latest permission list posts a result.
        HealthConnectManager.cancelHealthJob()
        _getHealthDataSyncStatus.postValue(Event(HealthConnectManager.HealthDataSyncStatus.Loading))
        // This job runs in its own scope, not viewModelScope. It stops only through
        // HealthConnectManager.cancelHealthJob or on completion.
        HealthConnectManager.healthJob = (CoroutineScope(Dispatchers.IO).launch {
            // A new call within these 500 ms cancels this job before any query runs.
            delay(500)
            LogUtil.i(TAG, "[getHealthDataSyncStatus] start")
            val status = HealthConnectManager.getHealthDataSyncStatus(permissionGrantedList)
            _getHealthDataSyncStatus.postValue(Event(status))

        })
    }

    /**
     * 檢查 Health Connect 狀態
     */
    fun checkHealthConnectClient(context: Context) {
        LogUtil.d(TAG, "[checkHealthConnectClient]")
        viewModelScope.launch {
            _healthConnectState.postValue(Event(HealthConnectAppState.Loading))
            val state = HealthConnectManager.initHealthConnectClient(context)
            LogUtil.d(TAG, "[checkHealthConnectClient] state = $state")
            _healthConnectState.postValue(Event(state))
        }
    }

    /**
     * 取得 Health Connect 狀態
     */
    fun launchHealthConnectSetting(context: Context) {
        LogUtil.d(TAG, "[launchHealthConnectSetting]")
        viewModelScope.launch {
            _healthConnectState.postValue(Event(HealthConnectAppState.Loading))
            val state = HealthConnectManager.checkSDKStatus(context, true)
            LogUtil.d(TAG, "[launchHealthConnectSetting] state = $state")
            _healthConnectState.postValue(Event(state))
        }
    }

    /**
     * 處理權限回應
     */
    fun handlePermissionResponse(granted: Set<String>, getGranted: Boolean) {
        LogUtil.i(TAG, "[handlePermissionResponse] granted = $granted")
        viewModelScope.launch { handlePermissionResponseInternal(granted, this@HomeViewModel, getGranted) }
    }

    /**
     * Get Announcement
     */
    fun getAnnouncement() {
        LogUtil.d(TAG, "[getAnnouncement] START")
        // Loading is posted before the coroutine starts, so observers see it even if the launch is
        // delayed.
        _getAnnouncementState.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            val body = AnnouncementListRequest(target = "CUSTOMER", channel = "PAT_APP_AND")
            val response = ApiHelper.Announcement.announcementList(body)
            val newState =
                if (response != null && response.success) {
                    // Only the first announcement is considered. If it was dismissed, the result
                    // is Empty even when later ones exist.
                    val data = response.data?.firstOrNull()
                    (if (data == null) {
                        LogUtil.d(TAG, "[getAnnouncement] EMPTY: data is null")
                        LoadApiState.Empty
                    } else {
                        // Dismissals are stored per user uuid, so another user on the device still
                        // sees the announcement.
                        val dismissedUuids = SPManager.getDismissedAnnouncements(App.getInstance().getUserData().uuid)
                        if (dismissedUuids.contains(data.uuid)) {
                            LogUtil.d(TAG, "[getAnnouncement] DISMISSED: data = dismissed ${data.uuid}")
                            LoadApiState.Empty
                        } else {
                            LogUtil.d(TAG, "[getAnnouncement] SUCCESS: data = ${data}")
                            val convertData = AnnouncementData(
                                uuid = data.uuid,
                                title = data.title,
                                content = data.content,
                                imageCode = data.imageCode,
                                enableHideNextTime = data.enableHideNextTime,
                                systemSuspend = data.systemSuspend,
                                buttonLink = data.buttonLink,
                                buttonLabel = data.buttonLabel,
                                buttonLinkToken = data.buttonLinkToken,
                                buttonLinkPageNavBar = data.buttonLinkPageNavBar
                            )
                            LoadApiState.Success(data = convertData)
                        }
                    }).apply {
                        // The flag is set for both Empty and Success but never on failure.
                        App.getInstance().setAnnouncementGot(true)
                    }
                }
                else {
                    LogUtil.d(TAG, "[getAnnouncement] FAILED")
                    // A null response or missing message yields an empty fail message.
                    LoadApiState.Fail(response?.message ?: "")
                }
            _getAnnouncementState.postValue(Event(newState))
        }
    }

    fun getReservation(uuid: String?) {
        viewModelScope.launch { getReservationInternal(uuid, this@HomeViewModel) }
    }

    /**
     * 儲存選擇或拍攝檔案
     */
    /**
     * 更新選擇檔案狀態
     */
    fun setFileChoose(needRefreshFiles: Boolean, state: ChooseFileState) {
        LogUtil.d(TAG, "[setFileChoose] state = $state")
        // The refresh and non-refresh channels are separate LiveData, so each observer sees only
        // its own kind of choice.
        if (needRefreshFiles) _chooseAndRefreshFileState.postValue(Event(state))
        else _chooseFileState.postValue(Event(state))
    }

    /**
     * GetSurveyStatus
     */
    fun getRatingSurveyState() {
        LogUtil.d(TAG, "🍊[getRatingSurveyState] START: appointmentEndId = $appointmentEndId")
        // With no ended appointment, nothing is posted and the survey state keeps its last value.
        if (appointmentEndId == null) return

        val templateId = "96181fcf-b066-4b7d-835a-3803b7135329"

        viewModelScope.launch {
            val contactUuid = appointmentEndId ?: ""
            // The id is cleared before the request, so one ended appointment triggers at most one
            // survey lookup, even if the request fails.
            appointmentEndId = null
            // The template id is sent as a plain-text request body.
            val requestTemplateId = templateId.toRequestBody("text/plain".toMediaTypeOrNull())
            val response = ApiHelper.Survey.surveyDetail(requestTemplateId)
            val newState = if (response != null && response.success && response.data != null) {
                LogUtil.d(TAG, "[getSurveyStatus] Success")
                val data = response.data

                // isCompleted null counts as not completed. With no questions, questionUuid is an
                // empty string.
                val ratingData = if (data?.isCompleted != true) {
                    LogUtil.d(TAG, "[getRatingSurveyState] 未填寫問券")
                    RatingAppData(
                        appointmentId = contactUuid,
                        questionId = data?.questions?.firstOrNull()?.uuid ?: ""
                    )
                } else {
                    LogUtil.d(TAG, "[getRatingSurveyState] 已填寫過問券")
                    // An already completed survey still reports Success, but with null data, so
                    // observers must check for null before showing the rating.
                    null
                }

                LogUtil.d(TAG, " [getRatingSurveyState] ratingData: $ratingData")
                LoadApiState.Success(ratingData)
            } else {
                LoadApiState.Fail(response?.message ?: "")
            }
            _getRatingSurveyState.postValue(Event(newState))
        }
    }

    /**
     * SharedFlow 操作
     */
    fun getEvents(): SharedFlow<OneShotEvent<UiEvent>> = events

    // 發送事件
    fun emit(event: UiEvent) {
        // tryEmit never suspends. Its false result, returned when the buffer is full, is ignored,
        // so that event is lost.
        _events.tryEmit(OneShotEvent(payload = event))
    }

    /**
     * Only the last consumed id is remembered. An event whose id differs from it counts as
     * unconsumed, even if it was consumed earlier.
     */
    fun isConsumed(id: String): Boolean { return lastConsumedId == id }
    fun consume(id: String) {
        // The id is stored before the replay cache is cleared, so a collector checking isConsumed
        // during the reset already sees the event as consumed.
        lastConsumedId = id
        // Clearing the replay stops a later collector from receiving this event again. Events
        // still in the extra buffer are not affected.
        _events.resetReplayCache()
    }
}
