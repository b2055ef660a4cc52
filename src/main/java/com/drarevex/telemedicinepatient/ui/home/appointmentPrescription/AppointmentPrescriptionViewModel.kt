/*
 * Fetches appointment history and publishes only the appointments whose type is FINISH, as an
 * Event-wrapped LoadApiState in getAppointmentState. The state is Initial when the ViewModel is
 * created, becomes Loading when getFinishedAppointment starts, and ends as Success, Empty or the
 * failure built by LoadApiState.getFailResult.
 */
package com.drarevex.telemedicinepatient.ui.home.appointmentPrescription

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.GetAppointmentHistoryRequest
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.ui.home.appointmentResult.common.AppointmentStatusViewType
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.launch

class AppointmentPrescriptionViewModel : ViewModel() {

    val TAG = this::class.java.simpleName

    // Finding Appointment
    private val _getAppointmentState =
        MutableLiveData<Event<LoadApiState<List<Appointment>>>>().also {
            // Posting Initial at construction gives observers a state before any request has run.
            it.postValue(Event(LoadApiState.Initial))
        }
    val getAppointmentState: LiveData<Event<LoadApiState<List<Appointment>>>>
        get() = _getAppointmentState

    /**
     * Each call launches its own coroutine in viewModelScope and posts Loading before its final
     * state.
     */
    fun getFinishedAppointment() {
        viewModelScope.launch {

            _getAppointmentState.postValue(Event(LoadApiState.Loading))

            val request = GetAppointmentHistoryRequest(0, 999, null, null, null)

            val response = ApiHelper.AppointmentService.getAppointmentHistory(request)

            // A null response, a null success flag and success == false all take the failure
            // branch.
            val finalResult = if (response?.success == true) {
                val appointments = response.data?.appointmentList
                // A missing or empty list posts Empty without any filtering.
                if (!appointments.isNullOrEmpty()) {
                    val finishAppointment =
                        response.data?.appointmentList?.filter { it.type == AppointmentStatusViewType.FINISH }
                    // For example, five appointments with none of type FINISH post Empty, while
                    // five with two FINISH entries post Success holding just those two.
                    if (!finishAppointment.isNullOrEmpty()) {
                        LogUtil.d(TAG, "getAppointment() finishAppointment is not empty")
                        LoadApiState.Success(finishAppointment)
                    } else {
                        LogUtil.d(TAG, "getAppointment() finishAppointment is empty")
                        LoadApiState.Empty
                    }
                } else {
                    LogUtil.d(TAG, "getAppointment() appointmentList is empty")
                    LoadApiState.Empty
                }
            } else {
                LogUtil.d(TAG, "getAppointment() fail")
                // The response, which may be null, is passed to getFailResult to build the failure
                // state.
                LoadApiState.getFailResult(response)
            }

            _getAppointmentState.postValue(Event(finalResult))
        }
    }
}
