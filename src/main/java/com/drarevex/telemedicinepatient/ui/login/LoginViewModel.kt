/*
 * Holds the login screens' state in LiveData and runs their network calls on viewModelScope. Two
 * input flags feed a MediatorLiveData that gates the login button. Both login overloads publish
 * LoggingIn, hand a request to LoginManager, then publish whatever status it returns. The
 * country-code load reports Loading, then Success or a failure state, through Event-wrapped
 * LiveData. An environment switch stores the new flavor before reloading the codes.
 */
package com.drarevex.telemedicinepatient.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.manager.EnvironmentManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.SPManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.request.LoginSSORequest
import com.drarevex.telemedicinepatient.network.model.response.GetCountryCodeResponse
import com.drarevex.telemedicinepatient.ui.custom.AccountEditTextView
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import kotlinx.coroutines.launch

/**
 * Shared by LoginActivity and the screens of its login graph (start, account login, SSO dialog,
 * forget password): account/password login, SSO login by code, country codes and the debug
 * environment switch.
 */
class LoginViewModel : ViewModel() {

    val TAG: String = LoginViewModel::class.java.simpleName

    /**
     * Starts at UnLogin, so an observer sees a defined state before any login has run.
     */
    private val _loginStatus = MutableLiveData<Event<LoginManager.LoginStatus>>().apply {
        value = Event(LoginManager.LoginStatus.UnLogin)
    }
    val loginStatus: LiveData<Event<LoginManager.LoginStatus>>
        get() = _loginStatus

    private val _getCountryCodeStatus = MutableLiveData<Event<LoadApiState<*>>>().apply {
        value = Event(LoadApiState.Initial)
    }
    val getCountryCodeStatus: LiveData<Event<LoadApiState<*>>>
        get() = _getCountryCodeStatus

    /**
     * Set only through setAccountStatus. It starts false, so login stays disabled until the view
     * reports a valid account.
     */
    private val accountStatus = MutableLiveData(false)

    private val _passwordStatus = MutableLiveData(StringUtils.CustomEditTextStatus.Empty)
    val passwordStatus: LiveData<StringUtils.CustomEditTextStatus>
        get() = _passwordStatus

    /**
     * Must stay declared after accountStatus and _passwordStatus. Its init block reads both, and
     * they would still be null if declared later. The explicit initial value is false, from false
     * and Empty.
     */
    val enableLogin = MediatorLiveData<Boolean>().apply {
        addSource(accountStatus) { value = isEnableLogin() }
        addSource(_passwordStatus) { value = isEnableLogin() }
        value = isEnableLogin()
    }

    /**
     * A valid account with password "abc" gives true. A valid account with "" gives false, as does
     * an invalid account with any password.
     */
    private fun isEnableLogin(): Boolean {
        return accountStatus.value == true &&
                _passwordStatus.value == StringUtils.CustomEditTextStatus.RegexPass
    }

    fun setAccountStatus(isValid: Boolean) {
        accountStatus.value = isValid
    }

    /**
     * Any non-empty text counts as RegexPass, so a one-character password is enough to enable
     * login.
     */
    fun setPasswordStatus(password: String) {
        _passwordStatus.value = if (password.isEmpty()) {
            StringUtils.CustomEditTextStatus.Empty
        } else {
            StringUtils.CustomEditTextStatus.RegexPass
        }
    }

    /**
     * 國碼
     */
    fun getCountryCode() {
        viewModelScope.launch {
            _getCountryCodeStatus.postValue(Event(LoadApiState.Loading))
            val response = ApiHelper.Resource.getCountryCodeList()
            // All three checks must pass. A null response, a failed call or missing data each go
            // to getFailResult, which may receive null.
            if (response != null && response.success && response.data != null) {
                // The nullable cast passes on countryCode as-is, null included.
                CountryCodeHelper.init((response.data as GetCountryCodeResponse?)?.countryCode)
                _getCountryCodeStatus.postValue(Event(LoadApiState.Success<Any>()))
            } else {
                _getCountryCodeStatus.postValue(Event(LoadApiState.getFailResult(response)))
            }
        }
    }

    /**
     * 健康+ 帳號密碼登入; the password is hashed with the account as salt, as at sign-up.
     */
    fun login(accountData: AccountEditTextView.AccountData, password: String) {
        viewModelScope.launch {
            // Assigned with value rather than postValue, so observers get LoggingIn before the
            // request starts.
            _loginStatus.value = Event(LoginManager.LoginStatus.LoggingIn)
            val userName = accountData.account
            val request = LoginRequest(
                countryCode = accountData.countryCode,
                password = FSecretKeyFactory.pbkdf2(password, userName),
                username = userName,
                fcmToken = App.getInstance().fcmToken,
                checkIsInMeeting = true
            )
            val status = LoginManager.getInstance().login(request, LoginManager.LoginSituationType.LOGIN_MANUAL)
            // Success and failure alike come back as a status from LoginManager and are published
            // unchanged.
            _loginStatus.value = Event(status)
        }
    }

    /**
     * SSO 登入: the code the SSO page handed back to the app.
     */
    fun login(code: String) {
        viewModelScope.launch {
            _loginStatus.value = Event(LoginManager.LoginStatus.LoggingIn)
            val request = LoginSSORequest(
                code = code,
                fcmToken = App.getInstance().fcmToken
            )
            // Unlike the account login, this call passes no LoginSituationType.
            val status = LoginManager.getInstance().login(request)
            _loginStatus.value = Event(status)
        }
    }

    /**
     * Switches the environment when account and password both equal an environment's value
     * (debug entry of the login header); the country codes are then loaded from the new host.
     */
    fun switchProductFlavor(account: String, password: String) {
        // Every entry is checked. Nothing happens unless both fields equal the same entry's value,
        // so an ordinary account and password fall through untouched.
        EnvironmentManager.Environment.entries.forEach {
            if (account == it.value && password == it.value) {
                LogUtil.d(TAG, "[switchProductFlavor] ${it.value}")
                AppProperty.productFlavor = it.value
                // The flavor is kept in AppProperty for this run and also saved through SPManager.
                SPManager.setFlavor(it.value)
                // Passes null to CountryCodeHelper.init before reloading, and getCountryCode only
                // calls init again on success.
                CountryCodeHelper.init(null)
                getCountryCode()
            }
        }
    }
}
