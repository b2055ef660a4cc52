/*
 * Holds the authorization id for the agreement screen and sends one consent request for it.
 * Progress is reported through addAuthCodeState as Event-wrapped LoadApiState values: Initial,
 * then Loading, then Success or a failure result. initData has to run before addAuthCode, or the
 * request goes out with an empty id.
 */
package com.drarevex.telemedicinepatient.ui.home.authorization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.AddAuthorizationCodeRequest
import com.drarevex.telemedicinepatient.network.model.response.AddAuthorizationCodeResponse
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState

import kotlinx.coroutines.launch

class AuthorizationAgreementViewModel : ViewModel() {

    /**
     * This stays empty until initData sets it. addAuthCode reads it at the moment it builds the
     * request.
     */
    private var appointmentAuthorizationId: String = ""
    private val _addAuthCodeState: MutableLiveData<Event<LoadApiState<AddAuthorizationCodeResponse>>> = MutableLiveData()
    val addAuthCodeState: LiveData<Event<LoadApiState<AddAuthorizationCodeResponse>>>
        get() = _addAuthCodeState

    /**
     * Observers see Initial first. postValue hands the value over to the main thread, so it may
     * arrive after the constructor returns.
     */
    init {
        _addAuthCodeState.postValue(Event(LoadApiState.Initial))
    }

    /**
     * 初始化資料
     * @param authorizationId 授權id
     */
    fun initData(authorizationId: String?) {
        // A null id is stored as empty through orEmpty, so the request field is never null.
        this.appointmentAuthorizationId = authorizationId.orEmpty()
    }

    /**
     * 同意授權
     * 呼叫addAuthorizationCode()
     */
    fun addAuthCode() {
        // Loading is posted before the coroutine starts, so an observer can show progress before
        // the network call begins.
        _addAuthCodeState.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            // The agreement flag is always true, because this method only sends consent.
            val data = AddAuthorizationCodeRequest(
                appointmentAuthorizationId = appointmentAuthorizationId,
                isAgreeToTransferAppointmentData = true
            )
            val response =
                ApiHelper.AppointmentService.addAuthorizationCode(addAuthCodeRequest = data)
            // Success is posted only when success is true and data is non-null. For example,
            // success true with null data, or a null response, both go to getFailResult(response).
            // Each state is wrapped in a new Event.
            _addAuthCodeState.postValue(
                Event(
                    if (response?.success == true && response.data != null)
                        LoadApiState.Success(response.data)
                    else
                        LoadApiState.getFailResult(response)
                )
            )
        }
    }
}
