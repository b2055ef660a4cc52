/*
 * Drives the launch screen by running startup checks and exposing each result as one-shot
 * Event-wrapped LiveData for the UI to observe. The checks are the app version check, country-code
 * loading, auto login, app-link routing and answering or declining an incoming call. Each check
 * runs in viewModelScope and reports through postValue, so results reach observers on the main
 * thread. Country codes are cached in CountryCodeHelper, so later calls skip the network. Auto
 * login carries its own debounce timestamp.
 */
package com.drarevex.telemedicinepatient.ui.launch

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.BuildConfig
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.manager.meeting.MeetingManager
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteManager
import com.drarevex.telemedicinepatient.manager.notification.core.toNotificationRouteFromAppLink
import com.drarevex.telemedicinepatient.manager.notification.ui.NotificationTrigger
import com.drarevex.telemedicinepatient.manager.xmpp.XMPPManager
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.response.GetCountryCodeResponse
import com.drarevex.telemedicinepatient.network.model.response.UpdateLevelType
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlin.math.abs

import kotlinx.coroutines.launch

class LaunchViewModel : ViewModel() {

    val TAG = javaClass.simpleName

    private val _checkAppVersionStatus = MutableLiveData<Event<LoadApiState<UpdateLevelType>>>()
    val checkAppVersionStatus: LiveData<Event<LoadApiState<UpdateLevelType>>>
        get() = _checkAppVersionStatus

    /**
     * Sends the current build's version name and version code; a successful response with data
     * posts Success carrying its update level.
     */
    fun checkAppVersion() {
        viewModelScope.launch {
            val response = ApiHelper.Account.checkAppVersion(
                version = BuildConfig.VERSION_NAME,
                buildNumber = BuildConfig.VERSION_CODE.toString()
            )
            if (response?.success == true) {
                response.data?.let {
                    _checkAppVersionStatus.postValue(Event(LoadApiState.Success(it.getUpdateLevelType())))
                } ?: run {
                    // A successful response with no data and code "50030" posts Empty, and any
                    // other code posts Fail with the server message, so observers see three
                    // outcomes on the success path.
                    if (response.code == "50030"){
                        _checkAppVersionStatus.postValue(Event(LoadApiState.Empty))
                    }else {
                        _checkAppVersionStatus.postValue(Event(LoadApiState.Fail(response.messageStr)))
                    }
                }
            }else {
                // Unsuccessful or null responses are turned into a state by
                // LoadApiState.getFailResult rather than built here.
                val state = LoadApiState.getFailResult(response)
                _checkAppVersionStatus.postValue(Event(state))
            }
        }
    }

    /**
     * 取得國碼列表
     */
    private val _getCountryCodeStatus = MutableLiveData<Event<LoadApiState<*>>>().apply { value = Event(LoadApiState.Initial) }
    /**
     * Starts as Initial so an observer attached before any request still receives a state.
     */
    val getCountryCodeStatus: LiveData<Event<LoadApiState<*>>>
        get() = _getCountryCodeStatus

    fun getCountryCode() {
        viewModelScope.launch {
            // A filled CountryCodeHelper list counts as already loaded and posts Success without
            // Loading or a request.
            if (CountryCodeHelper.list.isEmpty()) {
                _getCountryCodeStatus.postValue(Event(LoadApiState.Loading))
                val response = ApiHelper.Resource.getCountryCodeList()
                if (response != null && response.success && response.data != null) {
                    // The list is passed to CountryCodeHelper.init before Success is posted, so
                    // observers reacting to Success find the list filled.
                    val list = (response.data as GetCountryCodeResponse?)?.countryCode
                    CountryCodeHelper.init(list)
                    _getCountryCodeStatus.postValue(Event(LoadApiState.Success<Any>()))
                } else {
                    _getCountryCodeStatus.postValue(Event(LoadApiState.Fail(response?.message ?: "")))
                }
            }else{
                _getCountryCodeStatus.postValue(Event(LoadApiState.Success<Any>()))
            }
        }
    }

    /**
     * 自動登入
     */
    var autoLoginTime: Long = 0 // 防止短時間重複呼叫

    private val _autoLoginStatus = MutableLiveData<Event<LoginManager.LoginStatus>>().apply {
        value = Event(LoginManager.LoginStatus.UnLogin)
    }
    val autoLoginStatus: LiveData<Event<LoginManager.LoginStatus>>
        get() = _autoLoginStatus

    fun autoLogin() {
        // Calls less than 2000 ms after the previous call are ignored. autoLoginTime starts at 0,
        // so the first call always runs. abs keeps a clock moved backwards from blocking calls
        // forever.
        if ((abs(System.currentTimeMillis() - autoLoginTime)) > 2000) {
            viewModelScope.launch {
                // LoggingIn and the final status are both posted. If both are posted before the
                // main thread runs, LiveData delivers only the final status.
                _autoLoginStatus.postValue(Event(LoginManager.LoginStatus.LoggingIn))

                LogUtil.d(
                    TAG,
                    "autoLogin = ${App.instance.autoLogin}, hasAccessToken = ${!AppProperty.accessToken.isNullOrEmpty()}"
                )
                val status = LoginManager.instance.autoLogin()
                _autoLoginStatus.postValue(Event(status))
            }
        } else {
            LogUtil.d(TAG, "ignore autoLogin 短時間重複了")
        }

        // The timestamp is refreshed even when a call is ignored. Calls every 1500 ms stay ignored
        // after the first, because each one restarts the 2000 ms window.
        autoLoginTime = System.currentTimeMillis()
    }

    /**
     * AppLink
     */
    private val _pageNavigationType = MutableLiveData<Event<PageNavigationType>>().apply {
        value = Event(PageNavigationType.Initial)
    }
    val pageNavigationType: LiveData<Event<PageNavigationType>>
        get() = _pageNavigationType

    /**
     * Initial is only the starting value. The other two cases tell the screen which page to open
     * after an app link is handled.
     */
    sealed class PageNavigationType {
        data object Initial : PageNavigationType()

        // 已登入，直接跳轉到Home
        data object HomeNormal : PageNavigationType()

        // 前往登入頁走正常流程(未登入状态进入)
        data object LoginNormal : PageNavigationType()
    }

    fun handleAppLinkIntent(intent: Intent?, isLogin: Boolean) {
        LogUtil.d(TAG, "[handleAppLinkIntent] intent = $intent, scheme = ${intent?.scheme}")
        // Any route carried by the intent is queued before navigation is chosen, so the next page
        // can consume it. An intent without a route, or a null intent, still leads to navigation.
        intent?.toNotificationRouteFromAppLink()?.let { routeData ->
            NotificationRouteManager.queue(routeData)
        }

        LogUtil.d(TAG, "[handleAppLinkIntent] isLogin = $isLogin")
        if (isLogin) {
            _pageNavigationType.postValue(Event(PageNavigationType.HomeNormal))
        } else {
            _pageNavigationType.postValue(Event(PageNavigationType.LoginNormal))
        }
    }

    /**
     * ReplyInvite
     */
    internal val _replyInviteState =
        MutableLiveData<Event<LoadApiState<*>>>().apply { postValue(Event(LoadApiState.Initial)) }
    val replyInviteState: LiveData<Event<LoadApiState<*>>>
        get() = _replyInviteState

    /**
     * 接聽電話
     */
    fun replyCalling(isAppointment: Boolean) {
        LogUtil.d(TAG, "[接聽電話]")
        // The ring timer and sound stop before any network call, so the ringing ends at once even
        // while the reply is pending.
        viewModelScope.launch {
            NotificationTrigger.clearTimer()
            NotificationTrigger.stopNotificationSound()

            // Only appointment calls send an acceptance to the server. Other calls report Success
            // at once.
            val result = if (isAppointment) {
                MeetingManager.replyInvite(true)
            } else {
                LoadApiState.Success<Any>()
            }
            _replyInviteState.postValue(Event(result))
        }
    }

    /**
     * 拒絕電話
     */
    fun rejectCalling(isAppointment: Boolean, onRejectDone: () -> Unit) {
        LogUtil.d(TAG, "[拒絕電話]")
        viewModelScope.launch {
            NotificationTrigger.clearTimer()
            NotificationTrigger.stopNotificationSound()

            // For a declined appointment call, the result of the reply is not checked before
            // cleanup.
            if (isAppointment) {
                MeetingManager.replyInvite(false)
            }

            // Meeting data is cleared and XMPP disconnected for every declined call, whether or
            // not it was an appointment.
            MeetingManager.clearMeetingData()
            XMPPManager.disconnect()

            // The callback runs inside the coroutine after cleanup, so it is skipped if
            // viewModelScope is cancelled first.
            onRejectDone()
        }
    }
}
