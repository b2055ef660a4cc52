/*
 * Drives a sign-up and login screen: each public method builds a request inside viewModelScope,
 * waits for the matching ApiHelper or LoginManager call, and posts the result to its own LiveData
 * for the UI to observe. Passwords are passed through FSecretKeyFactory.pbkdf2 with the account
 * string as the second argument before being sent.
 */
package com.drarevex.telemedicinepatient.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.request.SignupRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.ui.custom.AccountEditTextView
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import kotlinx.coroutines.launch

class RegisterHealthplusViewModel: ViewModel() {

    private val _otp = MutableLiveData<PhrResponse<Any>>()
    val otp: LiveData<PhrResponse<Any>> get() = _otp

    private val _register = MutableLiveData<PhrResponse<Any>>()
    val register: LiveData<PhrResponse<Any>> get() = _register

    private val _login = MutableLiveData<LoginManager.LoginStatus>()
    val login: LiveData<LoginManager.LoginStatus> get() = _login

    fun getOTP(account: String, countryCode: String? = null) {
        viewModelScope.launch {
            val body = SignupRequest().apply {
                if (account.contains("@")) {
                    email = account
                } else {
                    mobileNumber = account
                }
                this.countryCode = countryCode
            }

            val result = ApiHelper.Account.getOTP(body)

            // viewModelScope runs on the main dispatcher, so assigning value directly is allowed
            // here.
            _otp.value = result
        }
    }

    fun registerSubmit(account: String, countryCode: String? = null, password: String, otp: String) {
        viewModelScope.launch {
            val body = SignupRequest().apply {
                if (account.contains("@")) {
                    email = account
                } else {
                    mobileNumber = account
                }
                // The account string is the second pbkdf2 argument, so the same password gives
                // different results for different accounts. A null result is sent as an empty
                // string.
                this.password = FSecretKeyFactory.pbkdf2(password, account) ?: ""
                this.countryCode = countryCode
                this.otpCode = otp
            }

            val result = ApiHelper.Account.signup(body)

            _register.value = result
        }
    }

    fun login(accountData: AccountEditTextView.AccountData, password: String) {
        viewModelScope.launch {
            // 送去pbkdf2
            val userName = accountData.account
            // This must match the registerSubmit derivation: the same account text and password
            // give the same hash. Unlike registration, a null result is passed on as is.
            val pwd = FSecretKeyFactory.pbkdf2(password, userName)

            // create request body
            val countryCode = accountData.countryCode
            val token = App.getInstance().fcmToken
            val logInRequestBody = LoginRequest(countryCode, pwd, userName, token, true)

            val result = LoginManager.getInstance().login(logInRequestBody, LoginManager.LoginSituationType.LOGIN_MANUAL)

            _login.value = result
        }

    }

}
