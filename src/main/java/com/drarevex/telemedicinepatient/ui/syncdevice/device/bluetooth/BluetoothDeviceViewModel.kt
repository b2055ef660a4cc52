/*
 * Manages binding, unbinding and data upload for one Bluetooth health device and publishes each
 * result as a one-shot Event through LiveData. bindDevice calls the bind API and posts to
 * _bindStatus. setGetRecordStatus posts measurements to _getRecordStatus. Both are sources of the
 * uploadData mediator, which merges the bound uuid and the measurements into a single request. The
 * screen is expected to pass that request to uploadDeviceData, whose outcome appears on
 * uploadStatus. The mediator only reacts to its sources while uploadData has an active observer,
 * so it must be observed before a bind or a record read happens.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarevex.telemedicinepatient.manager.health.BlueDeviceManager
import com.drarevex.telemedicinepatient.manager.health.model.DeviceBrand
import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.network.ApiHelper
import com.drarevex.telemedicinepatient.network.model.request.BleDeviceBindRequest
import com.drarevex.telemedicinepatient.network.model.request.MeasureData
import com.drarevex.telemedicinepatient.network.model.request.UploadAppDeviceDataRequest
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceConnectGuideData
import com.drarevex.telemedicinepatient.util.Event
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.lormetro.vuioht.VUBleDevice
import kotlinx.coroutines.launch

class BluetoothDeviceViewModel : ViewModel() {
    /**
     * Tag used for every log line written by this ViewModel.
     */
    val TAG = "HealthDeviceGuideBluetoothViewModel"

    //相關的模組資訊
    var deviceBrand: DeviceBrand = DeviceBrand.FORA
    var deviceType: RossmaxType = RossmaxType.ROSSMAX_X5
    var deviceNameDisplayedRes: Int = -1
    var deviceName: String = ""
    var userCount: Int = 0
    var guideData: HealthDeviceConnectGuideData = HealthDeviceConnectGuideData()
    var guideStep3: HealthDeviceConnectGuideData? = null
    var userBind: String = ""

    /**
     * Set at the start of bindDevice before the input is checked, so it keeps the device even when
     * binding fails.
     */
    var connectedDeviceData: VUBleDevice? = null


    private val _unbindStatus = MutableLiveData<Event<LoadApiState<Any>>>()
    val unbindStatus: LiveData<Event<LoadApiState<Any>>>
        get() = _unbindStatus

    private val _bindStatus = MutableLiveData<Event<BlueDeviceManager.DeviceBindingResult>>()
    val bindStatus: LiveData<Event<BlueDeviceManager.DeviceBindingResult>>
        get() = _bindStatus

    /**
     * Private source of uploadData. Only setGetRecordStatus writes to it, and only with a non-null
     * list.
     */
    private val _getRecordStatus = MutableLiveData<Event<List<MeasureData>>>()

    // Combines the bound device UUID and the read measurements into one upload request
    val uploadData = MediatorLiveData<Event<UploadAppDeviceDataRequest>>()

    private val _uploadStatus = MutableLiveData<Event<LoadApiState<Any>>>()
    val uploadStatus: LiveData<Event<LoadApiState<Any>>>
        get() = _uploadStatus

    /**
     * postValue is asynchronous, so these initial values reach observers on a later main-thread
     * pass rather than immediately.
     */
    init {
        _unbindStatus.postValue(Event(LoadApiState.Initial))
        _getRecordStatus.postValue(Event(listOf()))
        uploadData.postValue(Event(UploadAppDeviceDataRequest()))
        uploadData.addSource(_bindStatus) {
            val bindStatus = it.content

            LogUtil.d(TAG, "[uploadData] bindStatus: $bindStatus")

            if (bindStatus is BlueDeviceManager.DeviceBindingResult.Success) {
                // Reuses the current request and mutates it in place, falling back to a new one
                // while no value has arrived yet. Because of this, measurements stored earlier
                // survive when the uuid is added.
                val data = uploadData.value?.content ?: UploadAppDeviceDataRequest()
                data.deviceUUID = bindStatus.uuid
                uploadData.postValue(Event(data))
            }
        }
        uploadData.addSource(_getRecordStatus) {
            val measureData = it.content

            LogUtil.d(TAG, "[uploadData] getRecordStatus: $measureData")

            // Empty lists, including the one seeded in init, are ignored, so they never wipe
            // measurements already in the request.
            if (measureData.isNotEmpty()) {
                val data = uploadData.value?.content ?: UploadAppDeviceDataRequest()
                data.measureData = measureData
                uploadData.postValue(Event(data))
            }
        }
        _uploadStatus.postValue(Event(LoadApiState.Initial))
    }

    fun unbind(uuid: String) {
        viewModelScope.launch {
            // Loading is posted before the suspending unbind call, so observers see Loading before
            // Success or Fail.
            _unbindStatus.postValue(Event(LoadApiState.Loading))
            when (val result = BlueDeviceManager.instance.unbind(uuid)) {
                is BlueDeviceManager.DeviceUnbindResult.Success -> _unbindStatus.postValue(
                    Event(
                        LoadApiState.Success<Any>()
                    )
                )
                is BlueDeviceManager.DeviceUnbindResult.Fail -> _unbindStatus.postValue(
                    Event(
                        LoadApiState.Fail(
                            result.errorMsg
                        )
                    )
                )
            }
        }
    }

    fun bindDevice(
        mac: String?,
        name: String?,
        seqNo: String?,
        userSeq: String,
        deviceData: VUBleDevice
    ) {
        viewModelScope.launch {
            LogUtil.d(TAG, "[bindDevice] START!")

            connectedDeviceData = deviceData

            // Fails early without any network call when the name or MAC is missing. A null seqNo
            // is allowed and is sent as an empty string.
            if (name.isNullOrEmpty() || mac.isNullOrEmpty()) {
                LogUtil.d(TAG, "[bindDevice] data is not complete")
                val result = BlueDeviceManager.DeviceBindingResult.Fail("data is not complete")
                _bindStatus.postValue(Event(result))
                return@launch
            }

            val response = ApiHelper.Device.bindBleDevice(
                BleDeviceBindRequest(
                    deviceMAC = mac,
                    deviceName = name,
                    deviceSeqNo = seqNo ?: "",
                    deviceUserSeq = userSeq
                )
            )
            val result: BlueDeviceManager.DeviceBindingResult
            // Success requires both the success flag and non-null data. A null response counts as
            // a failure with an empty message.
            if (response?.success != true || response?.data == null) {
                LogUtil.d(TAG, "[bindDevice] Fail: ${response?.message}")
                result = BlueDeviceManager.DeviceBindingResult.Fail(response?.message ?: "")

            } else {
                // Refreshes the manager's device list before the success result is posted.
                BlueDeviceManager.instance.getDeviceList()
                // A response without a device uuid still yields Success, carrying an empty uuid.
                val uuid = response.data?.device?.uuid ?: ""

                LogUtil.d(TAG, "[bindDevice] Success! get uuid $uuid")
                result = BlueDeviceManager.DeviceBindingResult.Success(uuid)
            }

            _bindStatus.postValue(Event(result))
        }
    }

    fun uploadDeviceData(uploadData: UploadAppDeviceDataRequest?) {
        viewModelScope.launch {
            LogUtil.d(TAG, "[uploadDeviceData] START: $uploadData")

            // A null request is reported as Success so the flow can continue without making an
            // upload call.
            if (uploadData == null) {
                LogUtil.d(TAG, "[uploadDeviceData] data is null")
                _uploadStatus.postValue(Event(LoadApiState.Success<Any>()))
                return@launch
            }

            val response = ApiHelper.Phr.uploadAppDeviceData(uploadData)

            if (response?.success == true && response?.data != null) {
                _uploadStatus.postValue(Event(LoadApiState.Success<Any>()))
            } else {
                _uploadStatus.postValue(Event(LoadApiState.Fail(response?.message ?: "")))
            }
        }
    }

    fun setGetRecordStatus(data: List<MeasureData>?) {
        // A null list reports Success on uploadStatus instead of touching _getRecordStatus, so the
        // upload step counts as done without any request.
        if (data == null) {
            LogUtil.d(TAG, "[uploadDeviceData] data is null")
            _uploadStatus.postValue(Event(LoadApiState.Success<Any>()))
            return
        }

        _getRecordStatus.postValue(Event(data))
    }
}
