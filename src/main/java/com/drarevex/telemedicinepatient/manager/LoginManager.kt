/*
 * Runs sign-in, token refresh, profile loading and logout for the patient app through one lazily
 * created shared instance. Each login path calls an ApiHelper endpoint and stores the returned
 * tokens in AppProperty.userData. It then loads the user profile and records device info, and
 * starts the XMPP connection on a separate thread. Token refreshes go through getNewToken, where a
 * Mutex and the isLocked flag let coroutines that arrive while a refresh is running reuse its
 * outcome instead of sending a second request. Failures either clear the session through logout or
 * raise a forced-logout event through onForceToLogout, depending on how the login was started.
 */
package com.drarevex.telemedicinepatient.manager

import android.os.Build
import com.drarevex.telemedicinepatient.BuildConfig
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.app.LoginUserData
import com.drarevex.telemedicinepatient.manager.xmpp.XMPPManager
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.CreateUserAppInfoLogRequest
import com.drarevex.telemedicinepatient.network.model.request.GetXMPPSecretKeyRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginSSORequest
import com.drarevex.telemedicinepatient.network.model.request.RefreshTokenRequest
import com.drarevex.telemedicinepatient.util.AESEncrypt
import com.drarevex.telemedicinepatient.util.DeviceUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 登入管理器
 */
class LoginManager {

    /**
     * Chooses the branch login(LoginRequest, type) takes. REFRESH_TOKEN skips the profile step and
     * raises a forced-logout event on failure. LOGIN_AUTO clears the session on failure. Only
     * LOGIN_MANUAL sends a tracking event and passes the XMPP password on.
     */
    enum class LoginSituationType {
        LOGIN_MANUAL, // 登入方式為 "自己輸入帳號密碼登入"
        LOGIN_AUTO, // 登入方式為自動登入
        REFRESH_TOKEN // 取得新 Token
    }

    /**
     * Result of every login and refresh path. FailOnProfile and UnLogin coming from the profile
     * step make the login paths call logout before they return. FailOnXMPP is produced by
     * getXmppSecretKey.
     */
    sealed class LoginStatus {

        data object UnLogin: LoginStatus()

        data object LoggingIn: LoginStatus()

        data object Success: LoginStatus()

        /**
         * isAccountTypeError is set only by the system-account login, when the result code equals
         * "11014"; the SSO login always leaves it false.
         */
        data class FailOnLogin(val errorMsg: String = "", val isAccountTypeError: Boolean = false): LoginStatus()

        data class FailOnProfile(val errorMsg: String = ""): LoginStatus()

        data class FailOnXMPP(val errorMsg: String = ""): LoginStatus()

    }

    sealed class LogoutStatus {

        data object Success: LogoutStatus()

        data class LogoutFail(val errorMsg: String = ""): LogoutStatus()

    }

    /**
     * Outcome of isUserNotInMeeting, which maps the API result to one of these three cases.
     */
    sealed class CheckMeetingStatus {

        data object NotInMeeting: CheckMeetingStatus()

        // 已經在視訊中 (這邊要登出和回到登入頁)
        data class InMeeting(val errorMsg: String = ""): CheckMeetingStatus()

        data class Fail(val errorMsg: String = ""): CheckMeetingStatus()

    }

    /**
     * Each entry carries the fallback message that onForceToLogout shows when it gets no usable
     * message. logout only calls the logout API for LOGOUT_MANUAL_OR_LOGIN_FAIL.
     */
    enum class LogoutSituationType(val errorMessage: String) {
        /**
         * The entries read their strings from getInstance(), so the first use of this enum creates
         * the singleton if it does not exist yet. The messages are fixed once, when the entries
         * are initialised.
         */
        LOGOUT_MANUAL_OR_LOGIN_FAIL( // 使用者主動登出或登入失敗
            getInstance().defaultLoginFailError
        ),
        REFRESH_TOKEN_ERROR(
            getInstance().defaultTokenExpiredError
        ),
        REPEATED_LOGIN(
            getInstance().defaultRepeatedLoginError
        )
    }

    /**
     * Resolved through App.getInstance() when the singleton is constructed, so App must already
     * exist. These three strings are the fallbacks used when an API result carries no message.
     */
    val defaultLoginFailError: String = App.getInstance().getString(R.string.error_force_logout_by_other_error)

    val defaultTokenExpiredError: String = App.getInstance().getString(R.string.error_force_logout_by_token_expired)

    val defaultRepeatedLoginError: String = App.getInstance().getString(R.string.error_force_logout_by_repeat_login)

    /**
     * Set to true while a refresh holds the mutex and reset in finally. getNewToken reads it
     * before it waits on the lock, to tell whether another refresh was already running.
     */
    private var isLocked = false

    /**
     * Serialises getNewToken so that at most one refresh request is in flight at a time.
     */
    private val mutex: Mutex = Mutex()

    companion object {

        const val TAG = "LoginManager"

        // Guarded by the class-level synchronized block in getInstance; it is private and assigned
        // only there.
        private var instances: LoginManager? = null

        // The getter is renamed for the JVM because the default name getInstance would clash with
        // the getInstance() function.
        @get:JvmName("instanceValue")
        val instance: LoginManager
            get() = getInstance()

        // Creates the instance on the first call inside the lock. After that, the !! read cannot
        // fail, because the field is only ever assigned a new object.
        fun getInstance(): LoginManager {
            synchronized(LoginManager::class.java) {
                if (instances == null) {
                    instances = LoginManager()
                }
            }
            return instances!!
        }

    }

    /**
     * Uses the same test as autoLogin and getNewToken when they pick the SSO refresh path: whether
     * a DSP refresh token is stored.
     */
    val isSSOAccount
        get() = run {
            AppProperty.dspRefreshToken.isNotEmpty()
        }

    /**
     * 登入
     *
     * @param loginRequest 登入的 Request
     * @param type 登入方式類型
     *
     * @return LoginStatus
     */
    suspend fun login(loginRequest: LoginRequest, type: LoginSituationType): LoginStatus {

        LogUtil.d(TAG, "[login by Sys] Start")

        val result = ApiHelper.Account.login(loginRequest)

        // Any of three conditions counts as a failed login: a null response, success false, or
        // missing data.
        if (result == null || result.success.not() || result.data == null) {

            val errorMessage = result?.message
            val isAccountTypeError = result?.code == "11014"
            val isRepeatedLoginError = result?.code == "11016"

            // On a refresh failure this only raises the forced-logout event; stored data is not
            // cleared here. On an auto-login failure the session is cleared. For example, an auto
            // login with code "11016" calls logout(REPEATED_LOGIN), which skips the logout API and
            // clears local data. A manual failure only returns the status.
            if (type == LoginSituationType.REFRESH_TOKEN) {
                onForceToLogout(
                    LogoutSituationType.REFRESH_TOKEN_ERROR,
                    errorMessage
                )
            }

            if (type == LoginSituationType.LOGIN_AUTO) {
                val logoutType = if (isRepeatedLoginError) LogoutSituationType.REPEATED_LOGIN
                else LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL

                logout(logoutType)
            }

            return LoginStatus.FailOnLogin(
                errorMsg = errorMessage ?: defaultLoginFailError,
                isAccountTypeError = isAccountTypeError
            )
        }

        val userToken = result.data?.accessToken ?: ""

        val xmppUsername = result.data?.xmppUsername ?: ""

        // Account, password and countryCode are kept so that refreshTokenBySystemAccount can log
        // in again later with the same credentials.
        val userData = LoginUserData(
            accessToken = userToken,
            xmppAccount = xmppUsername,
            account = loginRequest.username,
            password = loginRequest.password,
            countryCode = loginRequest.countryCode
        )

        // userData is replaced as a whole before the profile step runs, so any later refresh or
        // logout works with the new token.
        AppProperty.userData = userData

        // Get User Profile
        if (type == LoginSituationType.REFRESH_TOKEN) {

            createAppInfo()

            // connect runs on a plain new thread, and login returns without waiting for it.
            Thread { XMPPManager.connect() }.start()

            return LoginStatus.Success
        }

        if (type == LoginSituationType.LOGIN_MANUAL) {

            // Add TrackingHelper Event Log
            TrackingHelper.login("健康+登入", "")
        }

        // Only a manual login hands the XMPP password to the profile step; an auto login passes
        // null.
        val xmppPassword = if (type == LoginSituationType.LOGIN_MANUAL) {
            result.data?.xmppPassword ?: ""
        } else null

        val loginResult = getUserProfile(xmppPassword)

        // Clears the session when the profile step fails. Because a token was just stored, logout
        // will also call the logout API.
        if (loginResult is LoginStatus.FailOnProfile || loginResult is LoginStatus.UnLogin) {
            logout(LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL)
            return loginResult
        }

        // The Boolean from createAppInfo is ignored, so a failed device log does not change the
        // login result.
        createAppInfo()

        Thread {
            XMPPManager.connect()
        }.start()

        return loginResult
    }

    /**
     * SSO login: on failure it only returns FailOnLogin, with no logout. The stored userData holds
     * tokens but no account or password, so isLogin depends on accessToken and dspRefreshToken
     * being present.
     */
    suspend fun login(loginRequest: LoginSSORequest): LoginStatus {

        LogUtil.d(TAG, "[login by SSO] Start")

        val result = ApiHelper.Account.loginDrareVexSSOAccount(loginRequest)

        if (result == null || result.success.not() || result.data == null) {
            return LoginStatus.FailOnLogin(result?.message ?: defaultLoginFailError)
        }

        val accessToken = result.data?.accessToken ?: ""

        val dspRefreshToken = result.data?.dspRefreshToken ?: ""

        val xmppUsername = result.data?.xmppUsername ?: ""

        AppProperty.userData = LoginUserData(
            accessToken = accessToken,
            dspRefreshToken = dspRefreshToken,
            xmppAccount = xmppUsername
        )

        // Add TrackingHelper Event Log
        TrackingHelper.login("心生活登入", "")

        // The SSO path always passes a password string, empty if the response lacks one. The
        // system auto login passes null instead.
        val loginResult = getUserProfile(result.data?.xmppPassword ?: "")

        if (loginResult is LoginStatus.FailOnProfile || loginResult is LoginStatus.UnLogin) {
            logout(LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL)
            return loginResult
        }

        createAppInfo()

        Thread {
            XMPPManager.connect()
        }.start()

        return loginResult
    }

    /**
     * 取得 User Profile
     *
     * @param xmppPassword 若傳入的 Login 來源為手動輸入帳號密碼，那這個就會有值
     *
     * @return LoginStatus
     */
    suspend fun getUserProfile(xmppPassword: String? = null): LoginStatus {

        LogUtil.d(TAG, "[getUserProfile] Start")

        val profileResult = ApiHelper.User.getUserProfile()

        // Profile data goes to the log only in non-production builds.
        if (BuildConfig.IS_PRODUCTION.not()) {
            LogUtil.i(TAG, "[getUserProfile] ${profileResult?.data}")
        }

        // Bind FCM Token
        if (profileResult?.success == true) setUserFcmToken()

        // Stores the profile in App, then fetches the XMPP secret key when a password is given
        return getUserProfileStatus(profileResult, xmppPassword)
    }

    /**
     * 取得完整的 XMPP Password, 組合前後端個各自加密的密碼
     * 後端加密: 從正常 Login 取得
     * 前端加密: 從這個 API 取得
     *
     * @param pw 尚未解密的使用者 XMPP Password
     *
     * @return LoginStatus
     */
    internal suspend fun getXmppSecretKey(id: String, pw: String): LoginStatus {

        LogUtil.d(TAG, "[getXmppSecretKey] Start")

        val request = GetXMPPSecretKeyRequest(id)

        val result = ApiHelper.Integration.getXmppSecretKey(request)

        return if (result == null || result.success.not() || result.data == null) {
            LoginStatus.FailOnXMPP(result?.message ?: "")
        } else {
            val key = result.data?.key
            val iv = result.data?.iv

            if (key != null && iv != null) {
                AppProperty.setXMPPPassword(AESEncrypt.decryptPassword(pw, key, iv))
            } else {
                return LoginStatus.FailOnXMPP("")
            }

            LoginStatus.Success
        }
    }

    /**
     * 由呼叫此方法的 Acivity 自行發起獲取新 Token
     *
     * @return Boolean (Success or Fail)
     */
    suspend fun refreshToken(): Boolean {

        LogUtil.d(TAG, "[refreshToken] Start!")

        return getNewToken().let { status ->
            if (status is LoginStatus.Success) {
                LogUtil.d(TAG, "[refreshToken] Success")
                true
            } else if (status is LoginStatus.FailOnLogin) {
                LogUtil.d(TAG, "[refreshToken] FailOnLogin")
                false
            } else {
                false
            }
        }
    }

    /**
     * 進入 App 進行自動登入
     *
     * @return LoginStatus
     */
    suspend fun autoLogin(): LoginStatus {

        LogUtil.d(TAG, "[autoLogin] Start")

        // 先取得新 Token
        val tokenStatus = if (AppProperty.dspRefreshToken.isNotEmpty()) {
            refreshTokenBySSOAccount(false)
        } else {
            refreshTokenBySystemAccount(false)
        }.also {
            LogUtil.d(TAG, "[autoLogin] End - $it")
        }

        return tokenStatus

    }

    /**
     * Example: coroutine A reads isLocked false, takes the lock, sets the flag and performs the
     * refresh. Coroutine B arrives meanwhile, reads true and waits. When A's finally clears the
     * flag and the lock is released, B enters with wasLocked true. B returns
     * FailOnLogin(defaultTokenExpiredError) if isLogin() is now false, and Success without a
     * second request otherwise.
     */
    private suspend fun getNewToken(): LoginStatus {

        LogUtil.i(TAG, "[Refresh Token] Start")

        // 進入 Mutex 前是否已有其他流程正在取得新 Token
        val wasLocked = isLocked

        if (wasLocked) {
            LogUtil.d(TAG, "[Refresh Token] Before Mutex - Waiting for mutex lock to be released")
        } else {
            LogUtil.d(TAG, "[Refresh Token] Before Mutex - Mutex is free, proceeding")
        }

        mutex.withLock {

            // 錯誤 Token
            if (wasLocked && isLogin().not()) {
                LogUtil.e(TAG, "[Refresh Token] Fail: UserToken or RefreshToken is already empty")
                return LoginStatus.FailOnLogin(defaultTokenExpiredError)
            }

            LogUtil.d(TAG, "[Refresh Token] Into Mutex - Set isLocked = true")

            isLocked = true

            try {
                if (wasLocked) {
                    LogUtil.d(TAG, "[Refresh Token] Into Mutex - Pass Refresh Token Process")
                    return LoginStatus.Success
                } else {
                    LogUtil.d(TAG, "[Refresh Token] Into Mutex - Start Refresh Token Process")
                    return if (AppProperty.dspRefreshToken.isNotEmpty()) {
                        refreshTokenBySSOAccount(true)
                    } else {
                        refreshTokenBySystemAccount(true)
                    }
                }
            } finally {

                LogUtil.d(TAG, "[Refresh Token] Out Mutex - Set isLocked = false")

                isLocked = false
            }
        }
    }

    /**
     * 心生活帳號取得新的 Token
     *
     * @param isTokenExpired AppProperty.accessToken 是否過期
     *
     * @return LoginStatus
     */
    private suspend fun refreshTokenBySSOAccount(isTokenExpired: Boolean): LoginStatus {

        LogUtil.d(TAG, "[refreshToken By SSO] Start - isTokenExpired: $isTokenExpired")

        val request = RefreshTokenRequest(
            accessToken =  AppProperty.accessToken,
            dspRefreshToken = AppProperty.dspRefreshToken,
            fcmToken = App.getInstance().fcmToken,
            checkIsInMeeting = isTokenExpired.not()
        )

        val result = ApiHelper.Verification.refreshToken(request)

        if (result == null || result.success.not() || result.data == null) {

            val errorMessage = result?.message

            if (isTokenExpired) {

                onForceToLogout(
                    LogoutSituationType.REFRESH_TOKEN_ERROR,
                    errorMessage
                )

                return LoginStatus.FailOnLogin(errorMsg = errorMessage ?: defaultLoginFailError)

            } else {

                val isRepeatedLoginError = result?.code == "11016"

                val logoutType = if (isRepeatedLoginError) LogoutSituationType.REPEATED_LOGIN
                else LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL

                logout(logoutType)
                return LoginStatus.FailOnLogin(errorMsg = errorMessage ?: defaultLoginFailError)
            }
        }

        // Replaces both tokens and keeps the current xmppAccount. No account or password is stored
        // here.
        AppProperty.userData = LoginUserData(
            accessToken = result.data?.accessToken ?: "",
            dspRefreshToken = result.data?.dspRefreshToken ?: "",
            xmppAccount = AppProperty.xmppAccount
        )

        // An expired-token refresh stops after recording device info. It does not load the profile
        // or start XMPP.
        if (isTokenExpired) {

            createAppInfo()

            return LoginStatus.Success
        }

        val loginResult = getUserProfile()

        if (loginResult is LoginStatus.FailOnProfile || loginResult is LoginStatus.UnLogin) {
            logout(LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL)
            return loginResult
        }

        createAppInfo()

        Thread {
            XMPPManager.connect()
        }.start()

        return loginResult
    }

    /**
     * 系統帳號取得新的 Token
     *
     * @param isTokenExpired AppProperty.accessToken 是否過期
     *
     * @return LoginStatus
     */
    private suspend fun refreshTokenBySystemAccount(isTokenExpired: Boolean): LoginStatus {

        LogUtil.d(TAG, "[refreshTokenBySystemAccount] Start - isTokenExpired: $isTokenExpired")

        if (isTokenExpired) {
            XMPPManager.disconnect()
            delay(500)
        }

        // False only when the token expired while App reports a meeting in progress. For example,
        // expired and in a meeting gives checkIsInMeeting = false; auto login always gives true.
        val isReplaceExistToken = (isTokenExpired && App.getInstance().isInMeeting()).not()

        // Accounts containing "@" are sent without countryCode. All other accounts include the
        // stored countryCode.
        val request = if (AppProperty.account.contains("@")) {
            LoginRequest(
                username = AppProperty.account,
                password =  AppProperty.password,
                fcmToken =  App.getInstance().fcmToken,
                checkIsInMeeting = isReplaceExistToken
            )
        } else {
            LoginRequest(
                countryCode = AppProperty.countryCode,
                username = AppProperty.account,
                password =  AppProperty.password,
                fcmToken =  App.getInstance().fcmToken,
                checkIsInMeeting = isReplaceExistToken
            )
        }

        val type = if (isTokenExpired) LoginSituationType.REFRESH_TOKEN
        else LoginSituationType.LOGIN_AUTO

        return login(request, type)
    }

    /**
     * 強制登出
     * 透過 GlobalEventManager 通知強制登出
     *
     * @param type 強制登出的行為類型
     * @param message 要顯示給使用者的訊息
     */
    fun onForceToLogout(type: LogoutSituationType, message: String? = null) {

        LogUtil.i(TAG, "[onForceToLogout] START! type: $type, message: $message")

        val showMsg = if (message.isNullOrBlank()) type.errorMessage else message

        GlobalEventManager.forceLogout(
            type = type,
            errorMsg = showMsg
        )

        LogUtil.i(TAG, "[onForceToLogout] DONE")
    }

    /**
     * 登出並且清空 App 所有相關資料
     *
     * @param type 登出類型
     * @param listener 登出 API 結束後、斷開 XMPP 及清空資料前會執行的 callback fun
     */
    suspend fun logout(type: LogoutSituationType, listener: (() -> Unit)? = null) {

        LogUtil.d(TAG, "[logout] Start")

        if (type == LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL) {

            if (AppProperty.accessToken.isNotEmpty()) {
                logoutPatientAccount().let { status ->
                    LogUtil.d(TAG, "[logout] result $status")
                }
            }
        }

        listener?.invoke()

        XMPPManager.disconnect(clearConnection = true)

        // 清空本地儲存的 User Data
        App.getInstance().clearData()

    }

    /**
     * Clears the current session, waits 500 ms, then performs the SSO login. If that login fails,
     * the user stays logged out.
     */
    suspend fun bindSSOAccount(loginRequest: LoginSSORequest): LoginStatus {

        LogUtil.d(TAG, "[bindSSOAccount] Start")

        logout(LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL)

        delay(500)

        val result = login(loginRequest)

        LogUtil.d(TAG, "[bindSSOAccount] result = $result")

        return result

    }

    /**
     * 呼叫 API 登出使用者帳號
     */
    private suspend fun logoutPatientAccount(): LogoutStatus {

        LogUtil.d(TAG, "[logoutPatientAccount] start")

        val result = ApiHelper.Account.logoutPatientAccount()

        return if (result == null || result.success.not()) {
            LogoutStatus.LogoutFail(
                errorMsg = result?.message ?: ""
            )
        } else {
            LogoutStatus.Success
        }

    }

    /**
     * 檢查使用者是否不在視訊中
     *
     * @return CheckMeetingStatus
     */
    suspend fun isUserNotInMeeting(): CheckMeetingStatus {

        val result = ApiHelper.Meeting.isUserNotInMeeting()

        return when {

            result != null && result.success -> {
                LogUtil.d(TAG, "[isUserNotInMeeting] Yes! Not In Meeting")

                 CheckMeetingStatus.NotInMeeting
            }

            // 使用者在別台裝置視訊中
            result != null && result.code == "50083" -> {

                LogUtil.d(TAG, "[isUserNotInMeeting] User On Other Device is IN MEETING!")
                onForceToLogout(
                    LogoutSituationType.REPEATED_LOGIN,
                    result.messageStr
                )
                CheckMeetingStatus.InMeeting(errorMsg = result.messageStr)
            }

            else -> {

                LogUtil.d(TAG, "[isUserNotInMeeting] Fail on ${result?.messageStr}!")

                CheckMeetingStatus.Fail(errorMsg = result?.messageStr ?: "")
            }
        }

    }

    /**
     * 對 APP Token 進行與使用者綁定設定
     *
     * @return Boolean
     */
    suspend fun setUserFcmToken(): Boolean {

        LogUtil.d(TAG, "[setUserFcmToken] Start: ${App.getInstance().fcmToken}")

        if (App.getInstance().fcmToken.isEmpty()) return false

        val result = ApiHelper.User.setUserAppToken(App.getInstance().fcmToken)

        return result != null && result.success
    }

    /**
     * 記錄裝置資訊
     */
    private suspend fun createAppInfo(): Boolean {

        LogUtil.i(TAG, "[createAppInfo] START!")

        // The app name is read from the application's label resource rather than from a fixed
        // string.
        val appName = App.getInstance().getString(
            App.getInstance().applicationContext.applicationInfo.labelRes
        )

        val systemVersion = Build.VERSION.RELEASE

        // Formats BuildConfig.VERSION_NAME and VERSION_CODE through the info_log_app_version
        // string resource.
        val appVersion = App.getInstance().getString(
            R.string.info_log_app_version,
            BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE.toString()
        )

        val country = DeviceUtil.getCountry()

        val language = DeviceUtil.getLanguage()

        val brand = Build.MANUFACTURER

        val model = Build.MODEL

        val networkType = DeviceUtil.networkConnectMethod(App.getInstance())

        val request = CreateUserAppInfoLogRequest(
            userOperationSystem = "android",
            userOperationSystemVersion = systemVersion,
            userAppName = appName,
            userAppVersion = appVersion,
            userAppCountry = country,
            userAppLanguage = language,
            userDeviceBrand = brand,
            userDeviceModel = model,
            userNetworkConnection = networkType
        )

        return ApiHelper.User.createUserAppInfoLog(request).let {

            if (it != null && it.success) {

                LogUtil.d(TAG, "[createAppInfo] DONE - Success")

                true

            } else {

                LogUtil.d(TAG, "[createAppInfo] DONE - Fail")

                false
            }
        }
    }

    /**
     * 判斷使用者是否已經過登入
     *
     * @return Boolean
     */
    @get:JvmName("isLoginValue")
    val isLogin: Boolean
        get() = isLogin()

    /**
     * Returns true when either pair is fully stored: account with password, or accessToken with
     * dspRefreshToken. Token validity is not checked. For example, a stored accessToken with an
     * empty dspRefreshToken and no password gives false.
     */
    fun isLogin(): Boolean {

        var result = false

        if (AppProperty.account.isNotEmpty()
            && AppProperty.password.isNotEmpty()
        ) {
            result = true
        }

        if (AppProperty.accessToken.isNotEmpty()
            && AppProperty.dspRefreshToken.isNotEmpty()
        ) {
            result = true
        }

        return result
    }

}
