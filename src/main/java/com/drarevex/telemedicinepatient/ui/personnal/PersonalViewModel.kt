/*
 * Runs logout on an IO coroutine and reports its progress as Event-wrapped statuses, which the
 * personal fragment observes.
 */
package com.drarevex.telemedicinepatient.ui.personnal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drarevex.telemedicinepatient.BaseStatus
import com.drarevex.telemedicinepatient.Event
import com.drarevex.telemedicinepatient.xmpp.MedicalEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PersonalViewModel : ViewModel() {

    /**
     * Seeded with Initial so a new observer gets a defined state before any logout.
     */
    private val _logoutStatus = MutableLiveData<Event<BaseStatus>>().apply {
        value = Event(BaseStatus.Initial)
    }
    val logoutStatus: LiveData<Event<BaseStatus>> = _logoutStatus


    fun logout() {
        // Uses postValue because this runs off the main thread; Success is posted only after
        // MedicalEventHandler.logout() returns.
        CoroutineScope(Dispatchers.IO).launch {
            _logoutStatus.postValue(Event(BaseStatus.Fetching))
            MedicalEventHandler.logout()
            _logoutStatus.postValue(Event(BaseStatus.Success))
        }
    }
}
