/*
 * Loads the patient's appointment history and splits it into general and consult lists.
 * getAppointment fetches the history on viewModelScope and posts an Event holding Success, Empty
 * or a failure state to getAppointmentState. filterAppointmentByType then reads the current value
 * of that state and posts the two lists. postValue applies its value later, so filtering called
 * right after getAppointment still sees the earlier state.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentHistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.network.model.response.GetAppointmentHistoryResponse
import com.drarevex.telemedicinepatient.ui.home.searchCompany.OutpatientType
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.launch

class AppointmentHistoryViewModel : ViewModel() {

    val TAG = this::class.java.simpleName

    /**
     * Defaults to GENERAL until initSelectedTab changes it. This class only stores it and never
     * reads it when filtering.
     */
    var selectedTab = OutpatientType.GENERAL

    /**
     * Starts with an Event wrapping Initial, posted from init, and each fetch posts a new Event.
     */
    private val _getAppointmentState = MutableLiveData<Event<LoadApiState<GetAppointmentHistoryResponse>>>()
    val getAppointmentState: LiveData<Event<LoadApiState<GetAppointmentHistoryResponse>>> get() = _getAppointmentState

    private val _generalAppointment = MutableLiveData<List<Appointment>>()
    val generalAppointment: LiveData<List<Appointment>> get() = _generalAppointment

    private val _consultAppointment = MutableLiveData<List<Appointment>>()
    val consultAppointment: LiveData<List<Appointment>> get() = _consultAppointment

    init {
        // postValue is applied later, so value can still be null just after construction;
        // filterAppointmentByType then does nothing because of its ?.let.
        _getAppointmentState.postValue(Event(LoadApiState.Initial))
    }

    fun initSelectedTab(type: OutpatientType) {
        selectedTab = type
    }

    fun filterAppointmentByType() {
        LogUtil.d(TAG, "filterAppointmentByType Start appointmentList = ${_getAppointmentState.value?.content}")
        // Reads value, not a post still pending, so a result posted moments ago may not be seen
        // yet. A null value or null content skips both list updates.
        _getAppointmentState.value?.content?.let {
            LogUtil.d(TAG, "filterAppointmentByType appointmentList = $it")
            if (it is LoadApiState.Success) {
                // A Success with null data or a null list is treated as an empty list, which
                // yields two empty lists.
                val appointmentList: List<Appointment?> = it.data?.appointmentList ?: emptyList()
                // partition puts matches first. An appointment whose outpatientId maps to CONSULT
                // goes to consultList, and all others, including a null outpatientId, go to
                // generalList. For example, ids mapping to [CONSULT, GENERAL, null] give one
                // consult entry and two general entries.
                val (consultList, generalList) = appointmentList.filterNotNull()
                    .partition { appointment ->
                        appointment.outpatientId?.getOutpatientType() == OutpatientType.CONSULT
                    }
                LogUtil.d(TAG, "filterAppointmentByType generalList = $generalList")
                LogUtil.d(TAG, "filterAppointmentByType consultList = $consultList")
                _generalAppointment.postValue(generalList)
                _consultAppointment.postValue(consultList)
            } else {
                _generalAppointment.postValue(emptyList())
                _consultAppointment.postValue(emptyList())
            }
        }
    }

    fun getAppointment() {
        viewModelScope.launch {
            // Each call builds the request fresh from the fixed values 0 and 999 and three nulls.
            // selectedTab is not sent, so the split by type happens only locally.
            val requestData = GetAppointmentHistoryRequest(0, 999, null, null, null)
            val result = ApiHelper.AppointmentService.getAppointmentHistory(requestData)
            // A null result or success false goes to the failure branch. Success with a missing or
            // empty list becomes Empty, so Success always carries a non-empty list.
            if (result?.success == true) {
                if (result.data?.appointmentList.isNullOrEmpty().not()) {
                    LogUtil.d(TAG, "getAppointment() appointmentList is not empty")
                    _getAppointmentState.postValue(Event(LoadApiState.Success(result.data)))
                } else {
                    LogUtil.d(TAG, "getAppointment() appointmentList is empty")
                    _getAppointmentState.postValue(Event(LoadApiState.Empty))
                }
            } else {
                LogUtil.d(TAG, "getAppointment() fail")
                // The result is passed as it is, including when it is null.
                _getAppointmentState.postValue(Event(LoadApiState.getFailResult(result)))
            }
        }
    }
}
