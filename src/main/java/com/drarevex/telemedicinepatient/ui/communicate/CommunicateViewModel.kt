/*
 * Drives the communicate schedule list: it loads the outpatient status types, then starts a
 * polling loop that posts list states as one-shot events, and it sends the patient's reply to a
 * reservation. Polling starts only after getStatusList gets a successful response.
 * fetchCommunicateList cancels the loop held in job before it launches a new one. replyReserve
 * posts its outcome, clears invite data on App and restarts polling whether or not the call
 * succeeded.
 */
package com.drarevex.telemedicinepatient.ui.communicate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.retrofit.ApiHelper
import com.drarevex.telemedicinepatient.util.CommunicateStatusTypeHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CommunicateViewModel: ViewModel() {

    /**
     * Starts as Initial, so observers get a state before any fetch has run.
     */
    private val _fetchCommunicateListStatus = MutableLiveData<Event<CommunicateStatus>>().apply { value = Event(CommunicateStatus.Initial) }
    val fetchCommunicateListStatus: LiveData<Event<CommunicateStatus>>
        get() = _fetchCommunicateListStatus

    private val _replyReserveStatus = MutableLiveData<Boolean>()
    val replyReserveStatus: LiveData<Boolean>
        get() = _replyReserveStatus

    /**
     * Holds the current polling loop, which is replaced on each fetchCommunicateList call.
     */
    private var job: Job? = null

    fun getStatusList() {
        viewModelScope.launch {
            val deferred = async {
                ApiHelper.Outpatient.getStatusList()
            }
            val result = deferred.await()
            result?.let { response ->
                if (response.success) {
                    // Status types are stored before polling begins; a null or unsuccessful
                    // response leaves polling unstarted.
                    CommunicateStatusTypeHelper.init(response.data?.outpatientStatusList)
                    fetchCommunicateList()
                }
            }
        }
    }

    fun fetchCommunicateList() {
        // Stops the previous loop so repeated calls don't stack parallel pollers.
        cancel()

        _fetchCommunicateListStatus.postValue(Event(CommunicateStatus.Fetching))

        // poll the communicate schedule every 10 seconds until the job is cancelled
        job = viewModelScope.launch {
            while (isActive) {
                val deferred = ApiHelper.Communicate.getCommunicateSchedule()
                deferred?.run {
                    if (success) {
                        val data = data
                        if (data.isNullOrEmpty())
                            _fetchCommunicateListStatus.postValue(Event(CommunicateStatus.Empty))
                        else {
                            _fetchCommunicateListStatus.postValue(Event(CommunicateStatus.HasData(data.toMutableList())))
                            // Counts entries that have no reply and whose status is not 4; for
                            // example, 3 entries with one replied and one at status 4 gives 1.
                            App.instance.sizeOfNotReply.postValue(data.filter { !it.haveReplyReserve && it.appointmentId.status != 4 }.size)
                        }
                    }
                    else {
                        // This code maps to a forced logout; other failures carry the message's
                        // zh_TW text.
                        if (code == "10011")
                            _fetchCommunicateListStatus.postValue(Event(CommunicateStatus.ForceLogout))
                        else
                            _fetchCommunicateListStatus.postValue(Event(CommunicateStatus.Fail(message.zh_TW)))
                    }
                }
                ?: run { _fetchCommunicateListStatus.postValue(Event(CommunicateStatus.Fail())) }
                // The delay is a suspension point, so a cancel takes effect here between polls.
                delay(10000)
            }
        }
    }

    fun replyReserve(reserveId: String, isAttend: Boolean) {
        // Runs in its own Main scope rather than viewModelScope, so setting value directly happens
        // on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val deferred = ApiHelper.Communicate.replyReserve(reserveId, isAttend)
            deferred?.let {
                _replyReserveStatus.value = it.success
                App.instance.cleanInviteData()
                // Cancels only this reply coroutine; fetchCommunicateList still runs because it
                // launches into viewModelScope without suspending.
                this.cancel()
                fetchCommunicateList()
            } ?: run {
                _replyReserveStatus.value = false
                App.instance.cleanInviteData()
                this.cancel()
                fetchCommunicateList()
            }
        }
    }

    fun cancel() {
        job?.cancel()
    }
}
