/*
 * Holds the state of one authorization-code check as LiveData of one-shot events: Initial at
 * construction, Loading when verifyCode starts, then Success or Fail. verifyCode posts Loading
 * before it launches the request in viewModelScope, so the request is cancelled when the view
 * model is cleared.
 */
package com.drarevex.telemedicinepatient.ui.home.authorization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState

import kotlinx.coroutines.launch

class AuthorizationViewModel : ViewModel() {

    private val _verifyCodeState: MutableLiveData<Event<LoadApiState<Appointment?>>> = MutableLiveData()
    val verifyCodeState: LiveData<Event<LoadApiState<Appointment?>>>
        get() = _verifyCodeState

    init {
        _verifyCodeState.postValue(Event(LoadApiState.Initial))
    }

    /**
     * 驗證授權碼
     * 成功時帶出被授權的預約
     * @param code 授權碼
     */
    fun verifyCode(code: String) {
        _verifyCodeState.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            val response = ApiHelper.AppointmentService.verifyAuthorizationCode(authCode = code)
            // Success needs both a true success flag and a data body. It carries the appointment
            // record, which can still be null. A null response or a false flag goes to
            // getFailResult.
            _verifyCodeState.postValue(
                Event(
                    if (response?.success == true && response.data != null)
                        LoadApiState.Success(response.data?.appointmentRecord)
                    else
                        LoadApiState.getFailResult(response)
                )
            )
        }
    }
}
