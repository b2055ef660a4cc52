/*
 * Holds the state for binding and unbinding an IoT health device and for barcode scanning,
 * exposing each as LiveData that carries one-shot Event wrappers. bind and unbind each launch a
 * coroutine in viewModelScope, post Loading, pick a path from collectType, then post Success or
 * Fail and log a tracking event. Both read collectType inside the coroutine, so it must be set
 * before they are called. The other public fields are plain holders with no logic here.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.iot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.drarevex.telemedicinepatient.manager.health.BlueDeviceManager
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.IoTDeviceBindRequest
import com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner.BarcodeScanState
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceConnectGuideData
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceDataCollectType
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.TrackingHelper

import kotlinx.coroutines.launch

class IoTDeviceViewModel : ViewModel() {

    val TAG: String = javaClass.simpleName

    var userCount: Int = 0

    var deviceNameDisplayedRes = -1

    var deviceName = ""

    /**
     * Defaults to BY_NETWORK, so bind and unbind take the network path until collectType is
     * set.
     */
    var collectType = HealthDeviceDataCollectType.BY_NETWORK

    var meterType = ""

    var guideData: HealthDeviceConnectGuideData = HealthDeviceConnectGuideData()


    /**
     * postValue queues Initial to the main thread instead of setting it at once, so value reads
     * null until that runnable runs.
     */
    private val _unbindStatus = MutableLiveData<Event<LoadApiState<Any>>>()
        .apply { postValue(Event(LoadApiState.Initial)) }

    private val _bindStatus = MutableLiveData<Event<LoadApiState<Any>>>()
        .apply { postValue(Event(LoadApiState.Initial)) }

    private val _barcodeScanState = MutableLiveData<Event<BarcodeScanState>>()
        .apply { postValue(Event(BarcodeScanState.Initial)) }

    val unbindStatus: LiveData<Event<LoadApiState<Any>>> get() = _unbindStatus

    val bindStatus: LiveData<Event<LoadApiState<Any>>> get() = _bindStatus

    val barcodeScanState: LiveData<Event<BarcodeScanState>> get() = _barcodeScanState

    /**
     * Routes BY_NETWORK to unbind and any other collectType to foraUnbind; a Fail result passes
     * its errorMsg both to the tracking event and to the posted state.
     */
    fun unbind(uuid: String) {
        viewModelScope.launch {
            _unbindStatus.postValue(Event(LoadApiState.Loading))

            val result = if (collectType == HealthDeviceDataCollectType.BY_NETWORK)
                BlueDeviceManager.getInstance().unbind(uuid) else {
                BlueDeviceManager.getInstance().foraUnbind(uuid)
            }

            when (result) {
                is BlueDeviceManager.DeviceUnbindResult.Success -> {
                    TrackingHelper.event("刪除成功")
                    _unbindStatus.postValue(Event(LoadApiState.Success<Any>()))
                }
                is BlueDeviceManager.DeviceUnbindResult.Fail -> {
                    TrackingHelper.event("刪除失敗", result.errorMsg)
                    _unbindStatus.postValue(Event(LoadApiState.Fail(result.errorMsg)))
                }
            }
        }
    }

    /**
     * Wraps seqNo and user in one request and sends it to bindIoTDevice for BY_NETWORK or to
     * bindForaDevice for any other collectType.
     */
    fun bind(seqNo: String, user: String) {

        viewModelScope.launch {

            _bindStatus.postValue(Event(LoadApiState.Loading))

            val iotDeviceBindRequest = IoTDeviceBindRequest(seqNo, user)

            val response =
                if (collectType == HealthDeviceDataCollectType.BY_NETWORK)
                    ApiHelper.Device.bindIoTDevice(iotDeviceBindRequest)
                else
                    ApiHelper.Device.bindForaDevice(iotDeviceBindRequest)

            // A null response and a success flag that is false or null both count as failure; the
            // message falls back to an empty string, so Fail always gets a non-null text.
            if (response?.success == true) {
                TrackingHelper.event("綁定成功")

                //更新 device list
                BlueDeviceManager.getInstance().getDeviceList()

                _bindStatus.postValue(Event(LoadApiState.Success<Any>()))
            } else {
                TrackingHelper.event("綁定失敗", response?.message ?: "")
                _bindStatus.postValue(Event(LoadApiState.Fail(response?.message ?: "")))
            }
        }
    }

    /**
     * postValue can be called from any thread, but if it is called again before the main thread
     * runs, only the latest pending state is delivered.
     */
    fun setBarcodeState(state: BarcodeScanState) {
        _barcodeScanState.postValue(Event(state))
    }

}
