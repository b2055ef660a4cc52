/*
 * Loads the hospital list and reports its progress through hospitalListStatus as Event-wrapped
 * HospitalListStatus values. The status starts at Initial. fetchHospitalList posts Fetching, calls
 * ApiHelper.User.queryDoctor on the IO dispatcher, and then posts Success, ForceLogout or Fail.
 * All launched work shares one SupervisorJob, which onCleared cancels.
 */
package com.drarevex.telemedicinepatient.ui.selecthospital

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.retrofit.model.QueryDoctorData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SelectHospitalViewModel : ViewModel() {
    private val _hospitalListStatus = MutableLiveData<Event<HospitalListStatus>>()

    val hospitalListStatus: LiveData<Event<HospitalListStatus>>
        get() = _hospitalListStatus

    private val job = SupervisorJob()

    init {
        // Set synchronously so that an observer sees Initial as soon as it subscribes.
        _hospitalListStatus.value = Event(HospitalListStatus.Initial)
    }

    override fun onCleared() {
        job.cancel()
        super.onCleared()
    }

    fun fetchHospitalList() {
        _hospitalListStatus.postValue(Event(HospitalListStatus.Fetching))

        // Each call builds a new scope on the shared job, so cancelling that job stops every fetch
        // that is still running.
        CoroutineScope(Dispatchers.IO + job).launch {
            val response = ApiHelper.User.queryDoctor()
            response?.let {
                if (it.success) {
                    // A successful response with null data still reports Success, with a default
                    // QueryDoctorData.
                    _hospitalListStatus.postValue(Event(HospitalListStatus.Success(it.data ?: QueryDoctorData())))
                } else {
                    // "10011": the server has signed the user out
                    if (it.code == "10011") {
                        _hospitalListStatus.postValue(Event(HospitalListStatus.ForceLogout))
                    } else {
                        // The Fail message is the zh_TW text of the server's message.
                        _hospitalListStatus.postValue(Event(HospitalListStatus.Fail(it.message.zh_TW)))
                    }
                }
            } ?: kotlin.run {
                // A null response becomes Fail with an empty message.
                _hospitalListStatus.postValue(Event(HospitalListStatus.Fail()))
            }
        }
    }
}
