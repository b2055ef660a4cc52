/*
 * Loads the start-up data for the main screen and reports each outcome through LiveData that the
 * UI observes. fetchInitialData checks the app version, loads country codes and time types, and
 * hands certain failure codes to autoRefreshToken. That method logs in again, stores the new
 * tokens, and reruns fetchInitialData. fetchUpcomingMeeting picks which navigation target to show
 * by comparing pending replies, the next communicate session and the next scheduled appointment.
 * The Boolean flags are one-shot signals that the UI sets back to false through the matching
 * on...Done methods.
 */
package com.drarevex.telemedicinepatient.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.BaseStatus
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.timeStringToCalendar
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.BaseResponse
import com.drarevex.telemedicinepatient.retrofit.model.GetCommunicateData
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import com.drarevex.telemedicinepatient.retrofit.model.PatientAppointment
import com.drarevex.telemedicinepatient.util.AuthorizationStatusHelper
import com.drarevex.telemedicinepatient.util.Const
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.util.DebitStatusHelper
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.SPManager
import com.drarevex.telemedicinepatient.util.ScheduleStatusTypeHelper
import com.drarevex.telemedicinepatient.util.SharedPreferencesUtil
import com.drarevex.telemedicinepatient.util.TimeTypeHelper
import com.drarevex.telemedicinepatient.xmpp.XMPP

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.RequestBody

class MainViewModel : ViewModel() {

    /**
     * Holds the coroutine of the latest fetchInitialData call, so a new call cancels one still in
     * flight before starting again.
     */
    private var job: Job? = null
    /**
     * Count of communicate items still awaiting a reply. It stays null until a communicate list is
     * read, and fetchUpcomingMeeting looks up schedules only when it is exactly 0.
     */
    var sizeToReply: Int? = null
    /**
     * Written by fetchUpcomingMeeting from the IO dispatcher and read once
     * fetchScheduleListSuccess turns true; it stays SCHEDULE when no rule below changes it.
     */
    var naviType: NaviType = NaviType.SCHEDULE

    /**
     * Receives the outcome of the version check, the time-type fetch and the token refresh, so
     * observers see whichever of these posts last.
     */
    private val _fetchInitialDataStatus: MutableLiveData<Event<BaseStatus>> = MutableLiveData(Event(BaseStatus.Initial))
    val fetchInitialDataStatus: LiveData<Event<BaseStatus>>
        get() = _fetchInitialDataStatus

    private val _getCountryCodeStatus: MutableLiveData<Event<BaseStatus>> = MutableLiveData(Event(BaseStatus.Initial))
    val getCountryCodeStatus: LiveData<Event<BaseStatus>>
        get() = _getCountryCodeStatus

    private val _getTimeTypeDone: MutableLiveData<Boolean> = MutableLiveData(false)
    val getTimeTypeDone: LiveData<Boolean>
        get() = _getTimeTypeDone

    private val _fetchCommunicateListSuccess: MutableLiveData<Boolean> = MutableLiveData(false)
    val fetchCommunicateListSuccess: LiveData<Boolean>
        get() = _fetchCommunicateListSuccess

    private val _fetchScheduleListSuccess: MutableLiveData<Boolean> = MutableLiveData(false)
    val fetchScheduleListSuccess: LiveData<Boolean>
        get() = _fetchScheduleListSuccess

    private val _refreshTokenSuccess: MutableLiveData<Boolean> = MutableLiveData(false)
    val refreshTokenSuccess: LiveData<Boolean>
        get() = _refreshTokenSuccess

    private val _getStatusListDone: MutableLiveData<Boolean> = MutableLiveData(false)
    val getStatusListDone: LiveData<Boolean>
        get() = _getStatusListDone

    private val _uploadFileDone: MutableLiveData<Event<BaseStatus>> = MutableLiveData(Event(BaseStatus.Initial))
    val uploadFileDone: LiveData<Event<BaseStatus>>
        get() = _uploadFileDone

    /**
     * isLogin = false is passed after a token refresh, and it skips the time-type request. When
     * App.instance.updateCancel is set, the version and country-code steps are skipped too.
     */
    fun fetchInitialData(isLogin: Boolean = true) {
        job?.cancel()
        job = viewModelScope.launch {
            if (!App.instance.updateCancel) {
                // The async is awaited at once, so this acts as a plain sequential call.
                val appVersionDef = async { ApiHelper.Account.checkAppVersion("patientAPP", "2.5.1", "92", "android") }
                val appVersionResponse = appVersionDef.await()
                appVersionResponse?.let { response ->
                    if (response.success) {
                        // Country codes are fetched only while the helper's list is empty, so
                        // later runs reuse the cached list.
                        if (CountryCodeHelper.list.isEmpty()) {
                            val countryCodeResponse = ApiHelper.Resources.getCountryCodeList()
                            countryCodeResponse?.let { countryCodeBaseResponse ->
                                if (countryCodeBaseResponse.success) {
                                    val countryCodeList = countryCodeBaseResponse.data?.countryCode
                                    CountryCodeHelper.init(countryCodeList)
                                    _getCountryCodeStatus.postValue(Event(BaseStatus.Success))
                                } else {
                                    _getCountryCodeStatus.postValue(Event(BaseStatus.Fail(countryCodeBaseResponse.message.zh_TW)))
                                }
                            } ?: _getCountryCodeStatus.postValue(Event(BaseStatus.Fail()))
                            // The update level is applied whether or not the country-code request
                            // succeeded; the country-code result goes out separately through
                            // getCountryCodeStatus.
                            handleCheckAppVersionResult(appVersionResponse.data?.updateLevel)
                        } else {
                            handleCheckAppVersionResult(appVersionResponse.data?.updateLevel)
                        }
                    } else {
                        // Returns straight after handing off, because autoRefreshToken starts its
                        // own coroutine and reruns this method itself on success.
                        handleBaseResponseFail(response)
                        return@launch
                    }
                } ?: run {
                    _fetchInitialDataStatus.postValue(Event(BaseStatus.Fail()))
                    return@launch
                }
            }
            // Stops when not logged in or when time types are already cached; in that case Success
            // comes only from the version check.
            if (!isLogin || !(TimeTypeHelper.getMap().isNullOrEmpty())) {
                return@launch
            }
            val deferred = async {
                ApiHelper.Outpatient.getTimeType()
            }
            val response = deferred.await()
            response?.let {
                if (it.success) {
                    TimeTypeHelper.init(it.data?.timeTypeList)
                    _getTimeTypeDone.value = true
                    // Success is posted here only when the version check was skipped; otherwise
                    // handleCheckAppVersionResult has already reported the status.
                    if(App.instance.updateCancel) {
                        _fetchInitialDataStatus.postValue(Event(BaseStatus.Success))
                    }
                } else {
                    handleBaseResponseFail(it)
                }
            } ?: _fetchInitialDataStatus.postValue(Event(BaseStatus.Fail()))
        }
    }

    /**
     * "0" maps to Success, "1" to Update(false) and "2" to Update(true). Null or any other value
     * posts nothing, so fetchInitialDataStatus keeps its earlier value.
     */
    private fun handleCheckAppVersionResult(updateCode: String?) {
        when (updateCode) {
            "0" -> _fetchInitialDataStatus.postValue(Event(BaseStatus.Success))
            "1" -> _fetchInitialDataStatus.postValue(Event(BaseStatus.Update(false)))
            "2" -> _fetchInitialDataStatus.postValue(Event(BaseStatus.Update(true)))
        }
    }

    /**
     * Only these three codes start a token refresh; for any other failure code nothing is posted.
     */
    private suspend fun <T> handleBaseResponseFail(baseResponse: BaseResponse<T>) {
        when (baseResponse.code) {
            "10010" -> {
                autoRefreshToken()
            }
            "10020" -> {
                autoRefreshToken()
            }
            "10011" -> {
                autoRefreshToken()
            }
        }
    }

    private suspend fun autoRefreshToken() {
        // Launched directly on viewModelScope rather than under job, so the job.cancel() inside
        // the fetchInitialData(false) call below does not cancel this refresh.
        viewModelScope.launch {
            XMPP.instance.disconnect()
            FSecretKeyFactory.pbkdf2(AppProperty.password, AppProperty.account)?.also { password ->  // 對密碼做雜湊
                val loginResponse = ApiHelper.Account.login(AppProperty.account, password, AppProperty.fcmToken)
                loginResponse?.let {
                    if (it.success) {
                        setTokenData(it.data ?: LoginData())
                        // Reruns the start-up fetch with isLogin = false, so the time-type request
                        // is skipped after the new token is stored.
                        fetchInitialData(false)
                        _refreshTokenSuccess.value = true
                    } else if (it.code == "10041") {
                        XMPP.instance.disconnect()
                        delay(2000)
                        val loginAgainResponse = ApiHelper.Account.login(AppProperty.account, password, AppProperty.fcmToken)
                        loginAgainResponse?.let { again ->
                            if (again.success) {
                                setTokenData(again.data ?: LoginData())
                                fetchInitialData(false)
                                _refreshTokenSuccess.value = true
                            } else {
                                _fetchInitialDataStatus.postValue(Event(BaseStatus.Fail(again.message.zh_TW)))
                            }
                        } ?: _fetchInitialDataStatus.postValue(Event(BaseStatus.Fail()))
                    } else {
                        // Any other failure code ends the refresh without posting a status.
                        return@launch
                    }
                } ?: _fetchInitialDataStatus.postValue(Event(BaseStatus.Fail()))
            }
        }
    }

    fun fetchUpcomingMeeting() {
        var nextCommunicateTime: Calendar? = null
        val currentTime = Calendar.getInstance()
        // This runs on the IO dispatcher within the ViewModel's scope, so it must use postValue
        // throughout.
        viewModelScope.launch(Dispatchers.IO) {
            val response = ApiHelper.Communicate.getCommunicateSchedule()
            // A null response, a failed one or an empty data list all post false;
            // App.instance.GetUpcomingMeeting is set to true on both branches.
            if (response != null && response.success && !response.data.isNullOrEmpty()) {
                response.data?.let { dataList ->
                    val needReplyList = dataList.filter {
                        // A null haveReplyReserve does not match == false, so only items
                        // explicitly marked false and whose status is not 4 count as needing a
                        // reply.
                        it.appointmentId.status != 4 && it.haveReplyReserve == false
                    }
                    if(needReplyList.isNotEmpty()) {
                        naviType = NaviType.NEED_REPLY
                        _fetchScheduleListSuccess.postValue(true)
                    } else {
                        nextCommunicateTime = getCommunicateTime(dataList, currentTime)
                    }
                    sizeToReply = needReplyList.size
                    App.instance.sizeOfNotReply.postValue(sizeToReply)
                }
                App.instance.GetUpcomingMeeting = true
                _fetchCommunicateListSuccess.postValue(true)
            } else {
                App.instance.GetUpcomingMeeting = true
                _fetchCommunicateListSuccess.postValue(false)
            }
            // Returns when replies are pending, and also when no list was read, since null != 0 is
            // true. The schedule lookup runs only when zero replies are pending and a communicate
            // time was found.
            if(sizeToReply != 0) {
                return@launch
            }
            if(nextCommunicateTime != null) {
                val scheduleResponse = ApiHelper.Appointment.patientGet()
                scheduleResponse?.let {
                    if(it.success) {
                        it.data?.let { data ->
                            val nextScheduleTime = getScheduleTime(data.appointment, currentTime)
                            // The nearer event wins. With communicate at 10:00 and an appointment
                            // at 11:00, after() is true and the result is COMMUNICATE; with an
                            // appointment at 09:30 it is SCHEDULE. Equal times give SCHEDULE.
                            naviType = if (data.appointment.isNullOrEmpty() || nextScheduleTime == null || nextScheduleTime.after(nextCommunicateTime)) {
                                NaviType.COMMUNICATE
                            } else {
                                NaviType.SCHEDULE
                            }
                        }
                        _fetchScheduleListSuccess.postValue(true)
                    } else {
                        _fetchScheduleListSuccess.postValue(false)
                    }
                } ?: _fetchScheduleListSuccess.postValue(false)
            }
        }
    }

    fun onGetTimeTypeDone() {
        _getTimeTypeDone.value = false
    }

    fun onFetchUpcomingMeetingDone() {
        // postValue lets this reset run from any thread; both flags go back to false together.
        _fetchCommunicateListSuccess.postValue(false)
        _fetchScheduleListSuccess.postValue(false)
    }

    fun onRefreshTokenDone() {
        _refreshTokenSuccess.value = false
    }

    /**
     * Returns the start time of the earliest communicate item that is still ahead or began at most
     * 60,000 ms ago. For example, a start 30 s in the past is kept and one 90 s in the past is
     * dropped.
     */
    private fun getCommunicateTime(appointmentList: List<GetCommunicateData>, currentTime: Calendar): Calendar? {
        val validTimeAppointmentList = arrayListOf<GetCommunicateData>()
        for(appointment in appointmentList) {
            val expectedTime = appointment.appointmentId.expectedStartTime
            // Keep upcoming appointments and those that started within the last minute
            if ((expectedTime.timeStringToCalendar() ?: currentTime) > currentTime ||
                currentTime.timeInMillis - (expectedTime.timeStringToCalendar()?.timeInMillis ?: 0L) <= 60 * 1000) {
                validTimeAppointmentList.add(appointment)
            }
        }

        return if (validTimeAppointmentList.isNotEmpty()) {
            // The first entry is chosen by the string order of expectedStartTime, and only that
            // string is parsed into the returned Calendar.
            validTimeAppointmentList.sortedBy {
                it.appointmentId.expectedStartTime
            }.let {
                it[0].appointmentId.expectedStartTime.timeStringToCalendar()
            }
        } else {
            null
        }
    }

    /**
     * Same filtering and selection as getCommunicateTime, applied to scheduled appointments.
     */
    private fun getScheduleTime(appointmentList: List<PatientAppointment>, currentTime: Calendar): Calendar? {
        val validTimeAppointmentList = arrayListOf<PatientAppointment>()
        for(appointment in appointmentList) {
            val expectedTime = appointment.expectedStartTime
            // Keep upcoming appointments and those that started within the last minute
            if ((expectedTime.timeStringToCalendar() ?: currentTime) > currentTime ||
                currentTime.timeInMillis - (appointment.expectedStartTime.timeStringToCalendar()?.timeInMillis ?: 0L) <= 60 * 1000) {
                validTimeAppointmentList.add(appointment)
            }
        }

        return if (validTimeAppointmentList.isNotEmpty()) {
            validTimeAppointmentList.sortedBy {
                it.expectedStartTime
            }.let {
                it[0].expectedStartTime.timeStringToCalendar()
            }
        } else {
            null
        }
    }

    /**
     * Stores the login result in memory first and then persists it. The SPManager calls read back
     * the AppProperty values, so those assignments have to come before them.
     */
    private fun setTokenData(loginData: LoginData) {
        LogUtil.d("BaseRepository", "setTokenData")
        AppProperty.userToken = loginData.token
        AppProperty.refreshToken = loginData.refreshToken
        AppProperty.name = loginData.user.name
        AppProperty.userId = loginData.user._id
        // The meeting system from the login response is stored under Const.VIDEO_SDK_TYPE in
        // shared preferences.
        SharedPreferencesUtil.putValue(App.instance, Const.VIDEO_SDK_TYPE, loginData.meetingSystem)
        SPManager.setToken(AppProperty.userToken)
        SPManager.setRefreshToken(AppProperty.refreshToken)
        SPManager.setName(AppProperty.name)
        SPManager.setId(AppProperty.userId)
    }

    fun getStatusList() {
        // Runs only while the flag is false. The flag becomes true only when both the status list
        // and the payment-type list succeed, so a failure leaves it false and a later call
        // retries.
        if (_getStatusListDone.value == false) {
            viewModelScope.launch {
                val response = ApiHelper.Appointment.getStatusList()
                if (response != null && response.success) {
                    val data = response.data
                    // The status list is stored before the payment-type request, so it stays
                    // initialised even if that second request fails.
                    ScheduleStatusTypeHelper.init(data?.appointmentStatusList)

                    val paymentTypeListResponse = ApiHelper.Appointment.getPaymentTypeList()
                    paymentTypeListResponse?.let { paymentTypeResponse ->
                        if (paymentTypeResponse.success) {
                            val paymentData = paymentTypeResponse.data
                            AuthorizationStatusHelper.init(paymentData?.authorizationStatusList)
                            DebitStatusHelper.init(paymentData?.debitStatusList)
                            _getStatusListDone.value = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the flag back to false, which lets the next getStatusList call fetch again.
     */
    fun onGetStatusListDone() {
        _getStatusListDone.value = false
    }

    fun uploadFile(file: MultipartBody.Part, appointmentId: RequestBody) {
        // Fetching is posted before the request starts, so observers see the loading state first;
        // null or failed responses end in Fail.
        _uploadFileDone.postValue(Event(BaseStatus.Fetching))
        viewModelScope.launch {
            val response = ApiHelper.Service.uploadFile(file, appointmentId)
            response?.let { countryCodeBaseResponse ->
                if (countryCodeBaseResponse.success) {
                    _uploadFileDone.postValue(Event(BaseStatus.Success))
                } else {
                    _uploadFileDone.postValue(Event(BaseStatus.Fail(countryCodeBaseResponse.message.zh_TW)))
                }
            } ?: _uploadFileDone.postValue(Event(BaseStatus.Fail()))
        }
    }
}
