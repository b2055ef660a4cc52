/*
 * Backs the login screen and the forgot-password flow. Account text and the selected phone code
 * are combined into mobile, which every account request uses. Field statuses are combined into
 * enableLogin and enableReset for the buttons. login and resetPassword pass the password and
 * mobile through FSecretKeyFactory.pbkdf2 and send the result. A successful login writes the
 * session into AppProperty and SPManager and starts XMPP login. The reset flow runs
 * forgetPassword, which stores an accountId, then verifySMSCode with that id and the entered code,
 * then resetPassword.
 */
package com.drarevex.telemedicinepatient.ui.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.BaseStatus
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.ProductFlavorType
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.LoginData
import com.drarevex.telemedicinepatient.ui.element.CustomEditTextStatus
import com.drarevex.telemedicinepatient.ui.schedule.Country
import com.drarevex.telemedicinepatient.util.Const
import com.drarevex.telemedicinepatient.manager.helper.CountryCodeHelper
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.SPManager
import com.drarevex.telemedicinepatient.util.SharedPreferencesUtil
import com.drarevex.telemedicinepatient.util.StringUtils
import com.drarevex.telemedicinepatient.xmpp.XMPP

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginFragmentViewModel : ViewModel() {

    val account = MutableLiveData("")
    /**
     * Any non-empty text is RegexPass and empty text is Empty; no format is checked. Like the
     * other derived values here, it only updates while something observes it.
     */
    val accountStatus = account.map {
        getStatus(it)
    }
    val phoneCode = MutableLiveData("")
    /**
     * login and the SMS requests read mobile.value, so it is current only if mobile has been
     * observed since the last account or phone-code change. The initial value is computed at
     * construction, which already stores the empty account in App and preferences.
     */
    val mobile = MediatorLiveData<String>().apply {
        addSource(account) { this.value = setMobile() }
        addSource(phoneCode) { this.value = setMobile() }

        value = setMobile()
    }

    private val password = MutableLiveData("")
    val passwordStatus = password.map {
        getStatus(it)
    }

    /**
     * True only when both account and password are non-empty.
     */
    val enableLogin = MediatorLiveData<Boolean>().apply {
        addSource(accountStatus) { this.value = isEnableLogin() }
        addSource(passwordStatus) { this.value = isEnableLogin() }

        value = isEnableLogin()
    }
    private val _loginStatus = MutableLiveData<Event<LoginStatus>>().apply {
        value = Event(LoginStatus.UnLogin)
    }
    val loginStatus: LiveData<Event<LoginStatus>>
        get() = _loginStatus

    private val _fetchSmsCodeStatus = MutableLiveData<Event<BaseStatus>>().apply {
        value = Event(BaseStatus.Initial)
    }
    val fetchSmsCodeStatus: LiveData<Event<BaseStatus>>
        get() = _fetchSmsCodeStatus

    private val code = MutableLiveData<String>("")
    /**
     * Any non-empty code enables sending, whatever its length.
     */
    val enableSend = code.map {
        it.isNotEmpty()
    }

    private val _verifySMSCodeStatus = MutableLiveData<Event<BaseStatus>>().apply {
        value = Event(BaseStatus.Initial)
    }
    val verifySMSCodeStatus: LiveData<Event<BaseStatus>>
        get() = _verifySMSCodeStatus

    private val _resendSMSCodeStatus = MutableLiveData<Event<BaseStatus>>().apply {
        value = Event(BaseStatus.Initial)
    }
    val resendSMSCodeStatus: LiveData<Event<BaseStatus>>
        get() = _resendSMSCodeStatus

    private val newPassword = MutableLiveData<String>("")
    /**
     * Uses StringUtils.isPasswordValid, so the new password has a format rule that the login
     * password does not.
     */
    val newPasswordStatus = newPassword.map {
        getResetPasswordStatus(it)
    }

    private val confirmPassword = MutableLiveData<String>("")
    /**
     * Recomputed when either field changes, so editing the new password after the confirmation can
     * flip it. New "Abc12345" with confirm "Abc1234" is RegexFail, and adding "5" to the
     * confirmation makes it RegexPass.
     */
    val confirmPasswordStatus = MediatorLiveData<CustomEditTextStatus>().apply {
        addSource(newPassword) { this.value = getConfirmPasswordMatchStatus() }
        addSource(confirmPassword) { this.value = getConfirmPasswordMatchStatus() }

        value = getConfirmPasswordMatchStatus()
    }

    val enableReset = MediatorLiveData<Boolean>().apply {
        addSource(newPasswordStatus) { this.value = isEnableReset() }
        addSource(confirmPasswordStatus) { this.value = isEnableReset() }

        value = isEnableReset()
    }
    private val _resetPasswordStatus = MutableLiveData<Event<BaseStatus>>().apply {
        value = Event(BaseStatus.Initial)
    }
    val resetPasswordStatus: LiveData<Event<BaseStatus>>
        get() = _resetPasswordStatus

    /**
     * A plain Boolean rather than an Event. It becomes true after a successful country-code fetch
     * and stays true until onGetCountryCodeDone resets it.
     */
    private val _getCountryCodeStatus = MutableLiveData<Boolean>().apply {
        value = false
    }
    val getCountryCodeStatus: LiveData<Boolean>
        get() = _getCountryCodeStatus

    /**
     * Set by forgetPassword and read by verifySMSCode. While it is empty, verifySMSCode falls back
     * to the stored copy.
     */
    private var accountId = ""

    fun isAccountRegexPass() = accountStatus.value == CustomEditTextStatus.RegexPass

    fun setAccount(s: String) {
        // The returned string is dropped; the call is kept for its side effect of storing the
        // combined account.
        account.value = s
        setMobile()
    }

    // Prefixes the account with the selected country code unless it is the TW code.
    private fun setMobile(): String {
        // phoneCode holds a display name, which is looked up to its code. For example, code "852"
        // with account "61234567" gives "85261234567", while an empty phone code leaves the
        // account as typed.
        val nameCode = phoneCode.value?.let { CountryCodeHelper.DisplayName.getData(it).code }
        LogUtil.d("Dana", "nameCode = $nameCode, code = ${CountryCodeHelper.ISO.getData(Country.TW.name).code}")
        val mobile = if (phoneCode.value.isNullOrEmpty().not() && nameCode != CountryCodeHelper.ISO.getData(
                Country.TW.name
            ).code) {
            "$nameCode${account.value}"
        } else {
            account.value ?: ""
        }
        // Every recomputation overwrites the stored account, so App.instance and the ACCOUNT_TAG
        // preference hold the value from the latest recomputation.
        App.instance.setAccount(mobile)
        SharedPreferencesUtil.putValue(App.instance, App.ACCOUNT_TAG, mobile)
        return mobile
    }

    fun setPassword(s: String) {
        password.value = s
        // The raw password also goes to App.instance, separate from the derived key sent at login.
        App.instance.setPassword(s)
    }

    fun setCode(s: String) {
        code.value = s
    }

    fun setResetPassword(s: String) {
        newPassword.value = s
    }

    fun setConfirmPassword(s: String) {
        confirmPassword.value = s
    }

    private fun getStatus(s: String): CustomEditTextStatus {
        return when {
            s.isEmpty() -> CustomEditTextStatus.Empty
            s.isEmpty().not() -> CustomEditTextStatus.RegexPass
            else -> CustomEditTextStatus.RegexFail
        }
    }

    private fun isEnableLogin(): Boolean {
        return accountStatus.value == CustomEditTextStatus.RegexPass && passwordStatus.value == CustomEditTextStatus.RegexPass
    }

    private fun getResetPasswordStatus(s: String): CustomEditTextStatus {
        return when {
            s.isEmpty() -> CustomEditTextStatus.Empty
            StringUtils.isPasswordValid(s) -> CustomEditTextStatus.RegexPass
            else -> CustomEditTextStatus.RegexFail
        }
    }

    private fun getConfirmPasswordMatchStatus(): CustomEditTextStatus {
        return when {
            confirmPassword.value.isNullOrEmpty() -> CustomEditTextStatus.Empty
            confirmPassword.value == newPassword.value -> CustomEditTextStatus.RegexPass
            else -> CustomEditTextStatus.RegexFail
        }
    }

    private fun isEnableReset(): Boolean {
        return newPasswordStatus.value == CustomEditTextStatus.RegexPass &&
                confirmPasswordStatus.value == CustomEditTextStatus.RegexPass
    }

    fun login(act: FragmentActivity) {
        viewModelScope.launch {
            // LoggingIn is posted before the key is derived and the request is sent.
            _loginStatus.postValue(Event(LoginStatus.LoggingIn))
            // Mobile is the second pbkdf2 argument, so the same password gives a different key for
            // a different account. The key is non-null-asserted, so a null result throws inside
            // the coroutine.
            val passwordKey = FSecretKeyFactory.pbkdf2(password.value!!, mobile.value ?: "")
            ApiHelper.Account.login(mobile.value ?: "", passwordKey!!, AppProperty.fcmToken)
                .apply {
                    // A null response ends as a Fail with no message. A false success flag carries
                    // the server's zh_TW message.
                    if (this == null) {
                        _loginStatus.postValue(Event(LoginStatus.Fail()))
                    } else {
                        if (this.success) {
                            // A successful reply with no data still goes on, using a default
                            // LoginData.
                            val data = this.data ?: LoginData()
                            initAppData(data)
                            _loginStatus.postValue(Event(LoginStatus.Success))
                            // XMPP login starts on a new thread only after Success is posted, so
                            // the screen is notified without waiting for it.
                            Thread { XMPP.instance.login(act) }.start()
                        } else {
                            _loginStatus.postValue(Event(LoginStatus.Fail(this.message.zh_TW)))
                        }
                    }
                }

        }
    }

    // Switches the product flavor when both account and password equal a flavor value.
    fun selectProductFlavor() {
        viewModelScope.launch {
            // Every flavor is checked in turn. On a match the choice is stored in AppProperty and
            // SPManager, and the country list is fetched again.
            ProductFlavorType.values().forEach {
                if (account.value == it.value && password.value == it.value) {
                    AppProperty.productFlavor = it.value
                    SPManager.setFlavor(it.value)
                    getCountryList()
                }
            }
        }
    }

    private fun getCountryList() {
        // init(null) runs before the check, and the request is made only if the list is empty
        // afterwards. A non-empty list posts nothing.
        CountryCodeHelper.init(null)
        viewModelScope.launch {
            if (CountryCodeHelper.list.isEmpty()) {
                ApiHelper.Resources.getCountryCodeList().apply {
                    if (this == null) {
                        _getCountryCodeStatus.postValue(false)
                    } else {
                        // On a false success flag the helper is not re-initialized and false is
                        // posted.
                        if (this.success) CountryCodeHelper.init(this.data?.countryCode)
                        _getCountryCodeStatus.postValue(this.success)
                    }
                }
            }
        }
    }

    fun onGetCountryCodeDone() {
        _getCountryCodeStatus.value = false
    }

    private fun initAppData(loginData: LoginData) {
        // AppProperty is filled first, and SPManager is then written from AppProperty, so both
        // hold the same values. The stored account is the combined mobile, not the typed text.
        AppProperty.userToken = loginData.token
        AppProperty.refreshToken = loginData.refreshToken
        AppProperty.account = mobile.value ?: ""
        AppProperty.password = password.value!!
        AppProperty.name = loginData.user.name
        AppProperty.userId = loginData.user._id

        SharedPreferencesUtil.putValue(
            App.instance,
            Const.VIDEO_SDK_TYPE,
            loginData.meetingSystem
        )
        SPManager.setToken(AppProperty.userToken)
        SPManager.setRefreshToken(AppProperty.refreshToken)
        SPManager.setAccount(AppProperty.account)
        SPManager.setPassword(AppProperty.password)
        SPManager.setName(AppProperty.name)
        SPManager.setId(AppProperty.userId)
    }

    fun forgetPassword() {
        // Runs in its own CoroutineScope on Dispatchers.IO rather than viewModelScope, so it is
        // not cancelled with the view model. For the same reason, every update uses postValue.
        CoroutineScope(Dispatchers.IO).launch {
            _fetchSmsCodeStatus.postValue(Event(BaseStatus.Fetching))
            ApiHelper.Account.forgetPassword(mobile.value ?: "").apply {
                if (this == null) {
                    _fetchSmsCodeStatus.postValue(Event(BaseStatus.Fail()))
                } else {
                    if (this.success) {
                        // A successful reply without data or accountId throws here. The id is also
                        // saved under REGISTER_ACCOUNT_TAG so that verifySMSCode can recover it
                        // later.
                        accountId = data?.accountId!!
                        SharedPreferencesUtil.putValue(
                            App.instance,
                            App.REGISTER_ACCOUNT_TAG,
                            accountId
                        )
                        _fetchSmsCodeStatus.postValue(Event(BaseStatus.Success))
                    } else {
                        _fetchSmsCodeStatus.postValue(Event(BaseStatus.Fail(message.zh_TW)))
                    }
                }
            }
        }
    }

    fun verifySMSCode() {
        CoroutineScope(Dispatchers.IO).launch {
            _verifySMSCodeStatus.postValue(Event(BaseStatus.Fetching))
            val accountIdFromDesk = SharedPreferencesUtil.getString(App.instance, App.REGISTER_ACCOUNT_TAG)
            println("verifySMSCode accountId: $accountId")
            println("verifySMSCode accountIdFromDesk: $accountIdFromDesk")
            println("verifySMSCode  SharedPreferencesUtil.getStringFromPreference(\"Sam\"): ${SharedPreferencesUtil.getString(App.instance, "Sam")}")
            // The in-memory id wins. The stored one is used only when memory is empty and the
            // stored value is non-empty; otherwise an empty id is sent.
            if (accountId.isEmpty() && accountIdFromDesk.isNullOrEmpty().not()) {
                accountId = accountIdFromDesk!!
            }
            // code starts as an empty string, so the assertion holds even before setCode is
            // called.
            ApiHelper.Account.checkVerifyCode(accountId, code.value!!).apply {
                if (this == null) {
                    _verifySMSCodeStatus.postValue(Event(BaseStatus.Fail()))
                } else {
                    if (this.success) {
                        _verifySMSCodeStatus.postValue(Event(BaseStatus.Success))
                    } else {
                        _verifySMSCodeStatus.postValue(Event(BaseStatus.Fail(message.zh_TW)))
                    }
                }
            }
        }
    }

    fun resendSMSCode() {
        CoroutineScope(Dispatchers.IO).launch {
            _resendSMSCodeStatus.postValue(Event(BaseStatus.Fetching))
            // Resending is keyed by mobile, not by accountId.
            ApiHelper.Account.resendVerifyCode(mobile.value ?: "").apply {
                if (this == null) {
                    _resendSMSCodeStatus.postValue(Event(BaseStatus.Fail()))
                } else {
                    if (this.success) {
                        _resendSMSCodeStatus.postValue(Event(BaseStatus.Success))
                    } else {
                        _resendSMSCodeStatus.postValue(Event(BaseStatus.Fail(message.zh_TW)))
                    }
                }
            }
        }
    }

    fun resetPassword() {
        CoroutineScope(Dispatchers.IO).launch {
            _resetPasswordStatus.postValue(Event(BaseStatus.Fetching))
            // The key is derived the same way as at login, from the new password and mobile, and
            // the SMS code goes along unchanged.
            val passwordKey = FSecretKeyFactory.pbkdf2(newPassword.value!!, mobile.value ?: "")
            ApiHelper.Account.resetPassword(mobile.value!!, code.value!!, passwordKey!!)
                .apply {
                    if (this == null) {
                        _resetPasswordStatus.postValue(Event(BaseStatus.Fail()))
                    } else {
                        if (this.success) {
                            // App gets the new raw password only after success.
                            App.instance.setPassword(newPassword.value!!)
                            _resetPasswordStatus.postValue(Event(BaseStatus.Success))
                        } else {
                            _resetPasswordStatus.postValue(Event(BaseStatus.Fail(message.zh_TW)))
                        }
                    }
                }
        }
    }


}
