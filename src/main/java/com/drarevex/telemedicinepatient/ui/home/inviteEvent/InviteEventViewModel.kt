/*
 * Sends the user's decision on the pending agreement to the server and reports progress as
 * LiveData. signAgreement and discardAgreement take the same path: post Loading, then build an
 * AgreementSubmitRequest from the code and version in App user data. Next they call ApiHelper in
 * viewModelScope and post Success or a failure built from the response. Each state is wrapped in
 * Event, and both streams start at Initial.
 */
package com.drarevex.telemedicinepatient.ui.home.inviteEvent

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

class InviteEventViewModel : ViewModel() {
    private val _signAgreementState = MutableLiveData<Event<LoadApiState<Any>>>()
    val signAgreementState: LiveData<Event<LoadApiState<Any>>> = _signAgreementState

    private val _discardAgreementState = MutableLiveData<Event<LoadApiState<Any>>>()
    val discardAgreementState: LiveData<Event<LoadApiState<Any>>> = _discardAgreementState

    init {
        // postValue delivers on the main thread later. The dialog's when ignores Initial.
        _signAgreementState.postValue(Event(LoadApiState.Initial))
        _discardAgreementState.postValue(Event(LoadApiState.Initial))
    }

    /**
     * 行政院衛福部推動自願捐贈健康存摺（PHR）數據活動-獲獎資格條款同意
     */
    fun signAgreement() {
        // postValue keeps only the latest pending value, so a fast result can replace Loading
        // before observers see it.
        _signAgreementState.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            // With no pending agreement, code and version fall back to empty strings, and the
            // request is still sent.
            val code = App.instance.userData.mohweAgreement?.code ?: ""
            val version = App.instance.userData.mohweAgreement?.version ?: ""
            val request = AgreementSubmitRequest(code, version)
            val response = ApiHelper.User.signAgreement(request)
            // Success needs a non-null response whose success flag is true. A null response also
            // goes to getFailResult.
            val result = if (response != null && response.success) {
                LoadApiState.Success<Any>()
            } else {
                LoadApiState.getFailResult(response)
            }
            _signAgreementState.postValue(Event(result))
        }
    }

    /**
     * 忽略條款
     */
    fun discardAgreement(){
        _discardAgreementState.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            val code = App.instance.userData.mohweAgreement?.code ?: ""
            val version = App.instance.userData.mohweAgreement?.version ?: ""
            val request = AgreementSubmitRequest(code, version)
            // Same flow as signAgreement, but the request goes to the discard endpoint and the
            // result is posted to the discard stream.
            val response = ApiHelper.User.discardAgreement(request)
            val result = if (response != null && response.success) {
                LoadApiState.Success<Any>()
            } else {
                LoadApiState.getFailResult(response)
            }
            _discardAgreementState.postValue(Event(result))
        }
    }
}
