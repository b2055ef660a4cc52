/*
 * Sends an account-deletion request as a feedback entry and exposes its progress as LiveData for
 * the screen to observe. deleteAccount posts Loading, waits for ApiHelper.Feedback.createFeedback
 * inside viewModelScope, then posts Success or a failure state built from the response; status
 * separately holds the email field's input state.
 */
package com.drarevex.telemedicinepatient.ui.home.deleteAccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.CreateFeedbackRequest
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.StringUtils

import kotlinx.coroutines.launch

class DeleteAccountViewModel: ViewModel() {
    val TAG = DeleteAccountViewModel::class.java.simpleName

    /**
     * Starts as Empty; setStatus uses postValue, so it can be called from any thread and observers
     * see the change later on the main thread.
     */
    var status = MutableLiveData<StringUtils.CustomEditTextStatus>(StringUtils.CustomEditTextStatus.Empty)

    fun setStatus(newStatus: StringUtils.CustomEditTextStatus) {
        status.postValue(newStatus)
    }

    private val _deleteAccountState = MutableLiveData<Event<LoadApiState<*>>>(Event(LoadApiState.Initial))
    val deleteAccountState: LiveData<Event<LoadApiState<*>>> = _deleteAccountState

    fun deleteAccount(email: String) {
        viewModelScope.launch {
            _deleteAccountState.postValue(Event(LoadApiState.Loading))

            val result = ApiHelper.Feedback.createFeedback(
                CreateFeedbackRequest(
                    "11000",
                    App.instance.getString(R.string.setting_delete_account),
                    App.instance.fullName,
                    email,
                )
            )
            // A null result and a result whose success is false or null both go to the failure
            // branch, and the possibly null result is handed to getFailResult.
            val state: LoadApiState<*> = if (result?.success == true) LoadApiState.Success<Any>() else LoadApiState.getFailResult(result)
            _deleteAccountState.postValue(Event(state))
        }
    }

}
