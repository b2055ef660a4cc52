/*
 * Loads the patient's appointment records on a background coroutine and publishes each step as a
 * one-shot Event of RegisteredRecordStatus. fetchRegisteredRecords posts Fetching, then Success,
 * ForceLogout or Fail depending on the response. onCleared cancels the shared job, so pending
 * requests stop with the ViewModel.
 */
package com.drarevex.telemedicinepatient.ui.selectregisteredhospital

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SelectRegisteredHospitalViewModel : ViewModel() {

    /**
     * Starts at Initial so that a new observer gets a value at once.
     */
    private val _registeredRecordStatus = MutableLiveData<Event<RegisteredRecordStatus>>().apply {
        value = Event(RegisteredRecordStatus.Initial)
    }

    /**
     * Parent of every scope created in fetchRegisteredRecords, so cancelling it in onCleared
     * cancels each launched request.
     */
    private val fetchJob = SupervisorJob()
    val registeredRecordStatus: LiveData<Event<RegisteredRecordStatus>> =
        _registeredRecordStatus

    fun fetchRegisteredRecords() {

        // postValue is used here and below because results arrive on an IO thread. Posts queued
        // before the main thread runs can merge, so only the last one may reach observers.
        _registeredRecordStatus.postValue(Event(RegisteredRecordStatus.Fetching))

        CoroutineScope(Dispatchers.IO + fetchJob).launch {
            ApiHelper.Appointment.queryRecords().let {
                // A null response becomes Fail with its default message. A successful response
                // with null data becomes an empty list.
                if (it != null) {
                    when {
                        it.success -> {
                            _registeredRecordStatus.postValue(
                                Event(
                                    RegisteredRecordStatus.Success(
                                        it.data ?: listOf()
                                    )
                                )
                            )
                        }

                        // Checked only when success is false; a response with this code becomes
                        // ForceLogout instead of an error message.
                        it.code == "10011" -> {
                            _registeredRecordStatus.postValue(Event(RegisteredRecordStatus.ForceLogout))
                        }

                        else -> {
                            _registeredRecordStatus.postValue(
                                Event(
                                    RegisteredRecordStatus.Fail(
                                        it.message.zh_TW
                                    )
                                )
                            )
                        }
                    }
                } else {
                    _registeredRecordStatus.postValue(Event(RegisteredRecordStatus.Fail()))
                }
            }
        }
    }

    override fun onCleared() {
        fetchJob.cancel()
        super.onCleared()
    }

}
