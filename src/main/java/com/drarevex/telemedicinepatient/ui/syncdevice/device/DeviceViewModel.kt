/*
 * Holds the chosen health-device category and reports the state of a device-list request as events
 * the UI can observe. setCategory turns an integer index into a HealthDeviceCategory.
 * getDeviceList starts a coroutine that posts Loading, waits for BlueDeviceManager's boolean
 * result, and then posts Success or Fail to the same LiveData.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.health.BlueDeviceManager
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceCategory
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.launch

class DeviceViewModel : ViewModel() {
    var category: HealthDeviceCategory = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE

    // Unknown index values fall back to the default category
    fun setCategory(categoryValue: Int) {
        this.category = HealthDeviceCategory.entries.find { it.index == categoryValue } ?: HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE
        LogUtil.d("HealthDeviceViewModel", "[setCategory] $categoryValue -> ${this.category}")
    }

    /**
     * The Initial state is sent with postValue, so it reaches observers on the main thread later,
     * not at construction time.
     */
    private val _getDeviceListStatus = MutableLiveData<Event<LoadApiState<Any>>>().apply {
        postValue(Event(LoadApiState.Initial))
    }

    val getDeviceListStatus: LiveData<Event<LoadApiState<Any>>> = _getDeviceListStatus

    fun getDeviceList() {
        LogUtil.d(TAG, "[getDeviceList]")
        // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // postValue is used for every state, so two posts that land before the main thread
            // runs can merge, and an observer may see Success or Fail without first seeing
            // Loading.
            _getDeviceListStatus.postValue(Event(LoadApiState.Loading))
            val result = BlueDeviceManager.getInstance().getDeviceList()
            // The manager returns only true or false, so Success carries no data and Fail carries
            // no reason.
            if (result) {
                _getDeviceListStatus.postValue(Event(LoadApiState.Success<Any>()))
            } else {
                _getDeviceListStatus.postValue(Event(LoadApiState.Fail()))
            }
        }
    }

    companion object {
        private const val TAG = "DeviceViewModel"
    }
}
