/*
 * Drives the agreement-signing screen. The state starts at Initial. signAgreement posts Loading,
 * then sends the pending agreement's code and version to the server inside viewModelScope. It
 * finishes by posting either Success or a failure result. Observers read signAgreementState, and
 * every state arrives wrapped in an Event.
 */
package com.drarevex.telemedicinepatient.ui.home.agreement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.AgreementSubmitRequest
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState

import kotlinx.coroutines.launch

class AgreementViewModel: ViewModel() {

    /**signAgreementState**/
    private val _signAgreementState = MutableLiveData<Event<LoadApiState<Any>>>()
    val signAgreementState: LiveData<Event<LoadApiState<Any>>> get() = _signAgreementState

    init {
        _signAgreementState.postValue(Event(LoadApiState.Initial))
    }

    fun signAgreement() {
        _signAgreementState.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            val request = AgreementSubmitRequest(
                App.instance.userData.pendingAgreement?.code ?: "",
                App.instance.userData.pendingAgreement?.version ?: ""
            )
            val response = ApiHelper.User.signAgreement(request)
            // A null response and a response whose success flag is false both go to getFailResult,
            // which receives the possibly null response.
            val result = if (response?.success == true) {
                LoadApiState.Success<Any>()
            } else {
                LoadApiState.getFailResult(response)
            }
            _signAgreementState.postValue(Event(result))
        }
    }
}
