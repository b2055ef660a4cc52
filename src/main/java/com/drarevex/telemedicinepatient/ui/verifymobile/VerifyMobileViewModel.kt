/*
 * Drives a one-time-code screen in an account password-reset flow. It holds the original
 * forgot-password request, sends the entered code for verification, asks the server to resend the
 * code, and runs two one-second countdowns. `setData` must be called first; otherwise both network
 * calls report `DataFailed`. Results reach observers as `Event`-wrapped `LiveData` states. The
 * network results are posted from `viewModelScope` coroutines, and the timers post from background
 * `Timer` threads, so every update uses `postValue`.
 */
package com.drarevex.telemedicinepatient.ui.verifymobile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.ForgetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.request.ResetAccountPasswordRequest
import com.drarevex.telemedicinepatient.network.model.response.ResetAccountPasswordResponse
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LogUtil

import java.util.Timer

import kotlin.concurrent.timer

import kotlinx.coroutines.launch

class VerifyMobileViewModel : ViewModel() {
    val TAG: String = VerifyMobileViewModel::class.java.name

    /**
     * Null until `setData` runs, and both network calls return `DataFailed` while it stays null.
     */
    private var argsRequest: ForgetAccountPasswordRequest? = null
    private val _verifyStatus = MutableLiveData<Event<VerifyMobileState>>(Event(VerifyMobileState.Initial))
    val verifyStatus: LiveData<Event<VerifyMobileState>> = _verifyStatus

    private val _resendStatus = MutableLiveData<Event<ResendCodeState>>(Event(ResendCodeState.Initial))
    val resendStatus: LiveData<Event<ResendCodeState>> = _resendStatus

    private var verifyTimer: Timer? = null
    private var retryTimer: Timer? = null

    internal val _verifyTimerState = MutableLiveData<Event<CountDownTimerState>>(Event(CountDownTimerState.NotStarted))
    val verifyTimerState: LiveData<Event<CountDownTimerState>> = _verifyTimerState

    internal val _retryTimerState = MutableLiveData<Event<CountDownTimerState>>(Event(CountDownTimerState.NotStarted))
    val retryTimerState: LiveData<Event<CountDownTimerState>> = _retryTimerState

    /**
     * This only tracks whether the code is non-empty; it does not check the code's length or its
     * characters.
     */
    val isCodeValid: MutableLiveData<Boolean> = MutableLiveData(false)

    fun setData(request: ForgetAccountPasswordRequest) {
        this.argsRequest = request
    }

    /**
     * Prefers a non-empty mobile number and falls back to the email. It yields an empty string
     * when neither is set or `setData` was never called.
     */
    val account: String
        get() =
            argsRequest?.mobileNumber?.takeIf { it.isNotEmpty() } ?: argsRequest?.email.orEmpty()

    fun setOtpCodeStatus(code: String) {
        LogUtil.d(TAG, "[setOtpCodeStatus]")
        val isValidLength = code.isNotEmpty()
        // Posts only when the flag flips, so observers are not notified on every keystroke that
        // keeps the same result.
        if (isValidLength != isCodeValid.value) {
            isCodeValid.postValue(isValidLength)
        }
    }

    sealed class VerifyMobileState {
        object Initial : VerifyMobileState()
        object Loading : VerifyMobileState()
        object DataFailed : VerifyMobileState()
        object OTPFailed : VerifyMobileState()
        /**
         * The response may be null, and the request's `otpCode` has already been replaced by the
         * one the server returned.
         */
        data class Success(val request: ResetAccountPasswordRequest, val response: ResetAccountPasswordResponse?) : VerifyMobileState()
        data class Fail(val errorMsg: String = "") : VerifyMobileState()
    }

    sealed class ResendCodeState {
        object Initial : ResendCodeState()
        object Loading : ResendCodeState()
        object DataFailed : ResendCodeState()
        object Success : ResendCodeState()
        data class Fail(val errorMsg: String = "") : ResendCodeState()
    }

    sealed class CountDownTimerState {
        object NotStarted : CountDownTimerState()
        data class CountingDown(val timeRemained: String): CountDownTimerState()
        object TimeUp : CountDownTimerState()
    }

    fun verify(otpCode: String) {
        LogUtil.d(TAG, "[resendOptCode] verifyMobile")
        // Posts `Loading` first and then the outcome, each in a new `Event` so observers handle
        // every state only once.
        viewModelScope.launch {
            _verifyStatus.postValue(Event(VerifyMobileState.Loading))
            val state = callResetAccountPassword(otpCode)
            _verifyStatus.postValue(Event(state))
        }
    }

    fun resendOTP() {
        LogUtil.d(TAG, "[resendOptCode] start!")
        viewModelScope.launch {
            _resendStatus.postValue(Event(ResendCodeState.Loading))
            // The network call finishes inside the coroutine before the final state is posted.
            _resendStatus.postValue(Event(callForgotAccountPassword()))
        }
    }

    private suspend fun callForgotAccountPassword(): ResendCodeState {
        LogUtil.d(TAG, "[resendToResetPassword] start!")

        val request = argsRequest ?: return ResendCodeState.DataFailed

        val response = ApiHelper.Account.forgotAccountPassword(request)

        return if (response?.success == true) {
            ResendCodeState.Success
        } else {
            ResendCodeState.Fail(response?.message ?: "")
        }
    }

    private suspend fun callResetAccountPassword(otpCode: String): VerifyMobileState {
        LogUtil.d(TAG, "[verifyToResetPassword] start!")

        val request = argsRequest ?: return VerifyMobileState.DataFailed

        // Only a null mobile number selects the email request. An empty but non-null mobile number
        // still takes the mobile branch, unlike `account`, which treats an empty number as absent.
        val result: ResetAccountPasswordRequest = if (request.mobileNumber == null)
            ResetAccountPasswordRequest(email = request.email, otpCode = otpCode)
        else
            ResetAccountPasswordRequest(countryCode = request.countryCode, mobileNumber = request.mobileNumber, otpCode = otpCode)

        val resp = ApiHelper.Account.resetAccountPassword(result)

        return if (resp?.success == true) {
            // Overwrites the user's code with the server's `otpCode`, or with an empty string when
            // the server sends none. This modified request is what `Success` carries onward.
            result.otpCode = (resp.data as ResetAccountPasswordResponse?)?.otpCode.orEmpty()
            VerifyMobileState.Success(result, resp.data as ResetAccountPasswordResponse?)
        } else {
            // A response code of 16002 maps to `OTPFailed`; any other failure carries the server
            // message, or an empty one when the response is null.
            if (resp?.code == "16002") {
                VerifyMobileState.OTPFailed
            } else {
                VerifyMobileState.Fail(resp?.message ?: "")
            }
        }
    }

    fun startTimer() {
        startVerifyTimer()
        startRetryTimer()
    }

    private fun startVerifyTimer() {
        // Cancels any running countdown, so calling `startTimer` again restarts rather than
        // running two timers at once.
        stopVerifyTimer()

        // `timer` fires its first tick at once, so 301 shows 05:01 and then immediately 05:00. It
        // reaches 0 on tick 301, at about 300 seconds, and posts `TimeUp`.
        var verifySeconds = 5 * 60 + 1
        _verifyTimerState.postValue(Event(CountDownTimerState.CountingDown(formatTime(verifySeconds))))
        // The block runs on the timer's own thread, and calling `stopVerifyTimer` from inside it
        // cancels that same timer.
        verifyTimer = timer(period = 1000) {
            verifySeconds -= 1
            if (verifySeconds > 0) {
                _verifyTimerState.postValue(Event(CountDownTimerState.CountingDown(formatTime(verifySeconds))))
            } else {
                _verifyTimerState.postValue(Event(CountDownTimerState.TimeUp))
                stopVerifyTimer()
            }
        }
    }

    private fun startRetryTimer() {
        stopRetryTimer()

        // This follows the same pattern as the verify countdown, but shows plain seconds. 61 posts
        // 61 and then 60 at once, and `TimeUp` arrives after about 60 seconds.
        var retrySeconds = 60 + 1
        _retryTimerState.postValue(Event(CountDownTimerState.CountingDown(retrySeconds.toString())))
        retryTimer = timer(period = 1000) {
            retrySeconds -= 1
            if (retrySeconds > 0) {
                _retryTimerState.postValue(Event(CountDownTimerState.CountingDown(retrySeconds.toString())))
            } else {
                _retryTimerState.postValue(Event(CountDownTimerState.TimeUp))
                stopRetryTimer()
            }
        }
    }

    fun stopTimer() {
        stopVerifyTimer()
        stopRetryTimer()
    }

    /**
     * Cancels both timers so their threads stop posting once the `ViewModel` is discarded.
     */
    override fun onCleared() {
        stopTimer()
        super.onCleared()
    }

    private fun stopVerifyTimer() {
        verifyTimer?.cancel()
        verifyTimer = null
    }

    private fun stopRetryTimer() {
        retryTimer?.cancel()
        retryTimer = null
    }

    /**
     * For example, 125 seconds gives 2 minutes and 5 seconds, formatted as "02:05".
     */
    private fun formatTime(seconds: Int): String =
        "%02d:%02d".format(seconds / 60, seconds % 60)

}
