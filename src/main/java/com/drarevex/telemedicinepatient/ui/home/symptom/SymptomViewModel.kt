/*
 * Fetches topics for one outpatient type and exposes the result as a LiveData load state. The
 * state moves from Initial to Loading and then to Success, Empty or a failure result.
 */
package com.drarevex.telemedicinepatient.ui.home.symptom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetTopicRequest
import com.drarevex.telemedicinepatient.network.model.response.GetTopicsResponse
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.LoadApiState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SymptomViewModel : ViewModel() {
    private val _topicList = MutableLiveData<LoadApiState<GetTopicsResponse>>().apply {
        postValue(LoadApiState.Initial)
    }
    fun getTopicList(): LiveData<LoadApiState<GetTopicsResponse>> = _topicList

    fun getTopicList(type: OutpatientType) {
        // postValue keeps only the latest pending value, so a fast response can replace Loading
        // before observers see it.
        _topicList.postValue(LoadApiState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            val request = GetTopicRequest(listOf(type.code))
            val response = ApiHelper.TopicsService.getTopics(request)
            // A null response, or one whose success is false or null, goes to the failure branch.
            // A success with null data becomes Empty.
            if (response?.success == true) {
                if (response.data == null) {
                    _topicList.postValue(LoadApiState.Empty)
                } else {
                    _topicList.postValue(LoadApiState.Success(response.data))
                }
            } else {
                _topicList.postValue(LoadApiState.getFailResult(response))
            }
        }
    }
}
