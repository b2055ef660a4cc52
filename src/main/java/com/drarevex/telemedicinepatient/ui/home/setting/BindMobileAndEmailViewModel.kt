/*
 * Handles both requests for binding an email or mobile identity to the account. sendOTP posts a
 * request that carries only the identity to ApiHelper.Account.addAccountIdentity and publishes the
 * reply on otp. verify posts to the same endpoint again, adding two PBKDF2-derived passwords and
 * the otp argument, and publishes that reply on verify. Each call runs in viewModelScope, so a
 * call still pending is cancelled when the ViewModel is cleared.
 */
package com.drarevex.telemedicinepatient.ui.home.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.AddAccountIdentityRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory

import kotlinx.coroutines.launch

class BindMobileAndEmailViewModel : ViewModel() {
    /**
     * Each result has a private mutable backing field and a public read-only LiveData, so only
     * this class can post results.
     */
    private val _otp = MutableLiveData<PhrResponse<Any>>()
    val otp: LiveData<PhrResponse<Any>> get() = _otp
    private val _verify = MutableLiveData<PhrResponse<Any>>()
    val verify: LiveData<PhrResponse<Any>> get() = _verify

    /**
     * 依照填入資訊判斷userName, email, countryCode要傳的值是什麼
     * 並呼叫addAccountIdentity
     */
    fun sendOTP(account: String, countryCode: String?) {
        viewModelScope.launch {
            // Any "@" anywhere in account selects the email form, in which countryCode is dropped.
            // For example, "a@b" is sent as an email, and "0912345678" is sent as a mobile number
            // together with countryCode.
            val request = if (account.contains("@")) {
                AddAccountIdentityRequest(
                    email = account,
                )
            } else {
                AddAccountIdentityRequest(
                    mobileNumber = account,
                    countryCode = countryCode,
                )
            }
            val otpResponse = ApiHelper.Account.addAccountIdentity(
                request,
            )
            // Setting .value directly is fine here because viewModelScope runs on the main
            // dispatcher.
            _otp.value = otpResponse
        }
    }

    fun verify(account: String, countryCode: String?, password: String, otp: String) {
        viewModelScope.launch {
            // An empty AppProperty.account falls back to the logged-in user's name. The current
            // password is salted with it; the new identity's password with the account it binds.
            val username = AppProperty.account.ifEmpty { App.instance.userData.username }
            val param1 = FSecretKeyFactory.pbkdf2(password, username)
            val param2 = FSecretKeyFactory.pbkdf2(password, account)
            // The email-or-mobile choice uses the same "@" test as sendOTP.
            val request = if (account.contains("@")) {
                AddAccountIdentityRequest(
                    email = account,
                    password = param1,
                    newIdentityPassword = param2,
                    otpCode = otp,
                )
            } else {
                AddAccountIdentityRequest(
                    mobileNumber = account,
                    countryCode = countryCode,
                    password = param1,
                    newIdentityPassword = param2,
                    otpCode = otp,
                )
            }

            val verifyResponse = ApiHelper.Account.addAccountIdentity(
                request,
            )
            // A second verify call overwrites the previous result, so observers see only the
            // latest reply.
            _verify.value = verifyResponse
        }
    }
}
