/*
 * Runs the reset-password screen. It keeps the OTP request and server response given to setData,
 * builds a new reset request that carries PBKDF2 hashes of the new password, and reports progress
 * on resetStatus as one-shot Events. On success it yields a LoginRequest that can be passed to
 * autoLogin, which signs in through LoginManager and reports on autoLoginStatus. Call setData
 * before resetPassword, because that method reads both stored values.
 */
package com.drarevex.telemedicinepatient.ui.resetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.request.ResetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ResetAccountPasswordResponse
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.launch

class ResetPasswordViewModel : ViewModel() {
    val TAG = ResetPasswordViewModel::class.java.name

    /**
     * Starts at Initial so observers see a defined state. The Success payload is the login request
     * built after a successful reset.
     */
    private val _resetStatus = MutableLiveData<Event<LoadApiState<LoginRequest>>>().apply {
        value = Event(LoadApiState.Initial)
    }
    val resetStatus: LiveData<Event<LoadApiState<LoginRequest>>> = _resetStatus

    private val _autoLoginStatus = MutableLiveData<Event<LoginManager.LoginStatus>>().apply {
        value = Event(LoginManager.LoginStatus.UnLogin)
    }
    val autoLoginStatus: LiveData<Event<LoginManager.LoginStatus>> = _autoLoginStatus

    /**
     * Changed through setPasswordStatus with postValue, so an update from any thread reaches
     * observers later on the main thread.
     */
    val isPasswordValid = MutableLiveData<Boolean>().apply {
        value = false
    }

    /**
     * Only setData sets these. With a null response no identities are hashed, so the reset request
     * carries an empty hash map.
     */
    private var argsResponse: ResetAccountPasswordResponse? = null
    private var argsRequest: ResetAccountPasswordRequest? = null

    fun setData(
        request: ResetAccountPasswordRequest,
        response: ResetAccountPasswordResponse?
    ) {
        argsRequest = request
        argsResponse = response
    }

    fun setPasswordStatus(isValid: Boolean) {
        isPasswordValid.postValue(isValid)
    }

    fun resetPassword(password: String) {
        viewModelScope.launch {
            _resetStatus.postValue(Event(LoadApiState.Loading))

            if (argsRequest == null) {
                _resetStatus.postValue(Event(LoadApiState.Fail()))
            }

            // A non-null mobile number wins over the email. If both are null the identity is "",
            // which has no "@" and so takes the mobile branch below.
            val acctOrPhone = if (argsRequest?.mobileNumber != null) {
                argsRequest?.mobileNumber ?: ""
            } else {
                argsRequest?.email ?: ""
            }
            // Hash the new password once per account identity, using the identity as salt
            val accountIdentities = mutableMapOf<String, String>()
            // Null identities are skipped. A repeated identity overwrites its key with the same
            // hash.
            argsResponse?.accountIdentities?.forEach {
                it?.let {
                    accountIdentities[it] = FSecretKeyFactory.pbkdf2(password, it)
                }
            }

            // An identity containing "@" is treated as an email, so only the email and OTP are
            // sent. Otherwise the country code and mobile number go with the OTP.
            val resetReq = if (acctOrPhone.contains("@")) {
                ResetAccountPasswordRequest(
                    email = argsRequest?.email,
                    otpCode = argsRequest?.otpCode,
                    newPasswordHashByType = accountIdentities
                )
            } else {
                ResetAccountPasswordRequest(
                    countryCode = argsRequest?.countryCode,
                    mobileNumber = argsRequest?.mobileNumber,
                    otpCode = argsRequest?.otpCode,
                    newPasswordHashByType = accountIdentities
                )
            }
            // A null response, or one whose success is not true, takes the Fail branch with the
            // server message, or an empty string if there is none.
            val resetRes = ApiHelper.Account.resetAccountPassword(resetReq)

            if (resetRes?.success == true) {
                // The login password is hashed with the chosen identity as salt, the same
                // derivation used for that identity's entry in the reset map.
                val loginReq = LoginRequest(
                    resetReq.countryCode,
                    FSecretKeyFactory.pbkdf2(password, acctOrPhone),
                    acctOrPhone,
                    App.instance.getFcmToken(),
                    true
                )
                _resetStatus.postValue(Event(LoadApiState.Success(loginReq)))
            } else {
                _resetStatus.postValue(
                    Event(
                        LoadApiState.Fail(
                    resetRes?.message ?: ""
                )
                    )
                )
            }
        }
    }

    fun autoLogin(loginRequest: LoginRequest?) {
        LogUtil.d(TAG, "[autoLogin]")

        // Posted before the coroutine starts, so observers see LoggingIn before any result.
        _autoLoginStatus.postValue(Event(LoginManager.LoginStatus.LoggingIn))

        viewModelScope.launch {
            if (loginRequest == null) {
                _autoLoginStatus.postValue(Event(LoginManager.LoginStatus.FailOnLogin()))
            }
            // A null request ends the coroutine right after the failure is posted, so LoginManager
            // is never called.
            val request = loginRequest ?: return@launch

            // Whatever status LoginManager returns, success or failure, is passed on to observers
            // unchanged.
            val response = LoginManager.instance.login(request, LoginManager.LoginSituationType.LOGIN_MANUAL)
            _autoLoginStatus.postValue(Event(response))
        }
    }
}
