/*
 * Holds one family member's insert request and submits it through
 * ApiHelper.FamilyCard.insertFamilyCard. The screen first stores the data with initProfile, then
 * calls addMember. addMember publishes Loading, and then Success or a failure result, on
 * addMemberStatus, with each state wrapped in an Event.
 */
package com.drarevex.telemedicinepatient.ui.home.family

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.InsertFamilyCardRequest
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.launch

class PrivacyConsentViewModel : ViewModel() {
    val TAG = javaClass.simpleName

    /**
     * Starts as an empty request, and stays that way until initProfile replaces it.
     */
    private var memberData = InsertFamilyCardRequest()

    /**
     * Initial is posted as soon as the view model is built, so observers begin with a known state
     * before any submission.
     */
    private val _addMemberStatus = MutableLiveData<Event<LoadApiState<Any>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }
    val addMemberStatus: LiveData<Event<LoadApiState<Any>>>
        get() = _addMemberStatus

    fun initProfile(data: InsertFamilyCardRequest) {
        memberData = data
    }

    /**
     * This sends whatever memberData holds at the time of the call, so initProfile should run
     * first.
     */
    fun addMember() {
        LogUtil.d(TAG, "addMember: $memberData")
        _addMemberStatus.postValue(Event(LoadApiState.Loading))
        viewModelScope.launch {
            val response = ApiHelper.FamilyCard.insertFamilyCard(memberData)
            // The call counts as a success only when the response is non-null and success is true.
            // A null response or success=false is passed to LoadApiState.getFailResult instead.
            val result = if (response?.success == true) LoadApiState.Success<String>()
            else LoadApiState.getFailResult(response)
            _addMemberStatus.postValue(Event(result))
        }
    }
}
