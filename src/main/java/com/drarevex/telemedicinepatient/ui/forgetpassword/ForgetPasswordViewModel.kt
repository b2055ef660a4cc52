/*
 * Backs a forgot-password screen: it tracks whether the entered account is valid and sends the
 * password-recovery request for it. The UI reports validity through setAccountStatus and calls
 * forgetPassword with the entered account. Progress and outcome come back through sendOtpState as
 * Event-wrapped states: Loading, then Success, AccountTypeError or FailByOtherReason. Only
 * read-only LiveData views are exposed, and the mutable backing fields stay private.
 */
package com.drarevex.telemedicinepatient.ui.forgetpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.ForgetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ForgetAccountPasswordResponse
import com.drarevex.telemedicinepatient.ui.custom.AccountEditTextView
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LogUtil
import kotlinx.coroutines.launch

class ForgetPasswordViewModel : ViewModel() {

    val TAG: String = ForgetPasswordViewModel::class.java.name

    val isAccountValid: LiveData<Boolean>
        get() = _isAccountValid
    private val _isAccountValid = MutableLiveData(false)

    val sendOtpState: LiveData<Event<ForgetPasswordState>>
        get() = _sendOtpState
    /**
     * Starts at Initial so that observers receive a value before any request is made.
     */
    private val _sendOtpState = MutableLiveData<Event<ForgetPasswordState>>(Event(ForgetPasswordState.Initial))

    /**
     * postValue lets callers report validity from any thread; the value is set later on the main
     * thread.
     */
    fun setAccountStatus(isValid: Boolean) = _isAccountValid.postValue(isValid)

    fun forgetPassword(data: AccountEditTextView.AccountData) {
        LogUtil.d(TAG, "[forgetPassword] $data")
        viewModelScope.launch {
            // Values posted before the main thread runs are merged, so an observer may see only
            // the latest state and never see Loading.
            _sendOtpState.postValue(Event(ForgetPasswordState.Loading))

            // An account containing "@" is treated as an e-mail address, otherwise as a phone number
            var request: ForgetAccountPasswordRequest = if (data.account.contains("@")) {
                ForgetAccountPasswordRequest(
                    email = data.account
                )
            } else {
                ForgetAccountPasswordRequest(
                    countryCode = data.countryCode,
                    mobileNumber = data.account
                )
            }
            // The response may be null; a null response takes the failure branch below.
            val response = ApiHelper.Account.forgotAccountPassword(request)

            // A success value of false or null fails this check, so both are treated as failures.
            if (response?.success == true) {
                _sendOtpState.postValue(Event(ForgetPasswordState.Success(request, response.data)))
            } else {
                // Code "11015" is reported as an account type error
                if (response?.code == "11015") {
                    _sendOtpState.postValue(Event(ForgetPasswordState.AccountTypeError(response.message ?: "")))
                } else {
                    // With a null response the message falls back to an empty string.
                    _sendOtpState.postValue(Event(ForgetPasswordState.FailByOtherReason(response?.message ?: "")))
                }
            }
        }
    }

    sealed class ForgetPasswordState {
        object Initial : ForgetPasswordState()
        object Loading : ForgetPasswordState()
        /**
         * The request sent is kept so that observers know which account fields were used; the data
         * part of the response may be null.
         */
        data class Success(val request: ForgetAccountPasswordRequest, val response: ForgetAccountPasswordResponse?) : ForgetPasswordState()
        data class AccountTypeError(val errorMsg: String = "") : ForgetPasswordState()
        data class FailByOtherReason(val errorMsg: String = "") : ForgetPasswordState()
    }
}
