/*
 * Shows the guide and the list of already bound units for one health device model, and starts
 * pairing with it. The model's settings are copied from the navigation arguments into
 * BluetoothDeviceViewModel first. The brand then decides which App-level device list is observed
 * and whether rows are keyed by sequence number or MAC, and each change of that list is refiltered
 * by device name into BindDeviceAdapter. Tapping add or start pairing turns on Bluetooth, asks for
 * a user slot on multi-user devices, then hands scanning to the brand's manager. Bind, upload and
 * unbind results from the view model are observed here to log, track, show dialogs, disconnect and
 * report the sync state.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentBluetoothDeviceBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.health.BlueDeviceManager
import com.drarevex.telemedicinepatient.manager.health.RocheManager
import com.drarevex.telemedicinepatient.manager.health.RossmaxManager
import com.drarevex.telemedicinepatient.manager.health.model.BleDeviceConnectState
import com.drarevex.telemedicinepatient.manager.health.model.DeviceBrand
import com.drarevex.telemedicinepatient.network.model.response.DeviceData
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper
import androidx.lifecycle.ViewModelProvider

class BluetoothDeviceFragment : HomeSubFragment() {

    companion object {
        /**
         * Builds the fragment with the device data stored as a parcelable under the "deviceData"
         * key of its arguments bundle.
         */
        fun newInstance(data: HealthDeviceData): BluetoothDeviceFragment{
            val fragment = BluetoothDeviceFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("deviceData",data)
            }
            return fragment
        }
    }

    private var _binding: FragmentBluetoothDeviceBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws
     * IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Created in initViewModel rather than at declaration, because its multi-user flag and id type
     * depend on the device data read there.
     */
    private lateinit var adapter: BindDeviceAdapter

    /**
     * Scoped to this fragment through ViewModelProvider(this), and refilled from the arguments on
     * every onCreateView.
     */
    private lateinit var viewModel: BluetoothDeviceViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentBluetoothDeviceBinding.inflate(inflater, container, false)

        // Order matters: initViewModel assigns the adapter to the binding, so _binding must
        // already be set. initView also reads the name resource and guide data that initViewModel
        // copies in.
        initViewModel()
        initView()


        return binding.root
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.screen("DeviceSyncPage/BluetoothDevice")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers below use viewLifecycleOwner, so they stop with the view when the binding is
        // released here.
        _binding = null
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(BluetoothDeviceViewModel::class.java)

        val args: BluetoothDeviceFragmentArgs by navArgs()
        args.deviceData.let {

            viewModel.deviceNameDisplayedRes = it.nameRes
            viewModel.deviceName = it.deviceName
            viewModel.guideData = it.guideData
            viewModel.guideStep3 = it.guideStep3
            viewModel.userCount = it.userCount
            viewModel.deviceBrand = it.deviceBrand
            viewModel.deviceType = it.deviceType
        }

        // 是否是多用户設備
        val isMultiUserDevice = viewModel.userCount > 0
        // The when is an exhaustive expression over DeviceBrand, so each brand must pick an id
        // type. Each brand observes its own App list, and every emission rebuilds the rows through
        // updateDeviceBindList. A LiveData also replays its current value once the view is
        // started. FORA and ROCHE rows are identified by sequence number, ROSSMAX rows by MAC.
        val idType: IdType = when (viewModel.deviceBrand) {
            DeviceBrand.FORA -> {
                App.instance.bleDeviceList.observe(viewLifecycleOwner) {
                    updateDeviceBindList()
                }
                IdType.SEQ_NO
            }
            DeviceBrand.ROSSMAX -> {
                App.instance.rossMaxDeviceList.observe(viewLifecycleOwner) {
                    updateDeviceBindList()
                }
                IdType.MAC
            }
            DeviceBrand.ROCHE -> {
                App.instance.rocheDeviceList.observe(viewLifecycleOwner) {
                    updateDeviceBindList()
                }
                IdType.SEQ_NO
            }
        }

        // The multi-user flag is userCount > 0: for example, userCount 2 gives true and 0 gives
        // false. The row callback hands the row's uuid to the unbind confirmation.
        adapter = BindDeviceAdapter(isMultiUserDevice, idType) { uuid ->
            showUnbindConfirmDialog(uuid)
        }
        binding.deviceBindList.adapter = adapter


        // Observe
        viewModel.unbindStatus.observe(viewLifecycleOwner) {
            // Acts only when getContentIfNotHandled returns content. Loading is ignored, success
            // shows the unbind success dialog and failure shows the error message. Dialogs are
            // skipped when the fragment has no context.
            it?.getContentIfNotHandled()?.let { status ->
                when (status) {
                    is LoadApiState.Loading -> {

                    }
                    is LoadApiState.Success<*> -> {
                        TrackingHelper.event("刪除成功", viewModel.deviceName)
                        context?.let {
                            DialogUtil.showSuccessMsgDialog(it, R.string.health_device_unbind_success)
                        }
                    }
                    is LoadApiState.Fail -> {
                        TrackingHelper.event("刪除失敗", status.errorMsg)
                        context?.let {
                            DialogUtil.showFullErrorMsgDialog(it, null, status.errorMsg)
                        }
                    }
                    else -> {}
                }
            }
        }

        viewModel.bindStatus.observe(viewLifecycleOwner) {
            // A successful bind is only logged and tracked here. The sync session is not ended
            // until the upload result arrives.
            it?.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is BlueDeviceManager.DeviceBindingResult.Success -> {
                        LogUtil.d(TAG, "綁定成功!")
                        TrackingHelper.event("綁定成功", viewModel.deviceName)
                    }
                    is BlueDeviceManager.DeviceBindingResult.Fail -> {
                        LogUtil.d(TAG, "綁定失敗!${result.errorMsg}")
                        TrackingHelper.event("綁定失敗", result.errorMsg)
                        // A failed bind ends the session: the connected device is disconnected and
                        // discovery restarts before the failure is reported with the device name.
                        disconnectDevice()
                        RossmaxManager.instance.sendSyncStateMessage(BleDeviceConnectState.FailToBind(result.errorMsg), viewModel.deviceName)
                    }
                }
            }
        }

        viewModel.uploadData.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { request ->
                LogUtil.d(TAG, "[observe] uploadData: $request")
                // Requests with an empty device UUID or empty measure data are dropped without any
                // upload call.
                if (request.deviceUUID.isNotEmpty() && request.measureData.isNotEmpty()) {
                    viewModel.uploadDeviceData(request)
                }
            }
        }

        viewModel.uploadStatus.observe(viewLifecycleOwner) {
            it?.getContentIfNotHandled()?.let { result ->
                when (result) {
                    is LoadApiState.Loading -> {

                    }
                    is LoadApiState.Success<*> -> {
                        LogUtil.d(TAG, "上傳成功!")
                        TrackingHelper.event("同步成功")
                        // Upload success and failure both end the session the same way: disconnect
                        // first, then send the matching sync state through RossmaxManager.
                        disconnectDevice()
                        RossmaxManager.instance.sendSyncStateMessage(BleDeviceConnectState.Success, viewModel.deviceName)
                    }
                    is LoadApiState.Fail -> {
                        LogUtil.d(TAG, "上傳失敗!${result.errorMsg}")
                        TrackingHelper.event("同步失敗", result.errorMsg)
                        disconnectDevice()
                        RossmaxManager.instance.sendSyncStateMessage(BleDeviceConnectState.FailToUpload(result.errorMsg), viewModel.deviceName)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun disconnectDevice() {
        // Does nothing when the view model holds no connected device. Otherwise it disconnects
        // through RossmaxManager and restarts its discovery, whatever the current brand is.
        viewModel.connectedDeviceData?.let {
            LogUtil.d(TAG, "disconnectDevice ${it.name}")
            RossmaxManager.instance.disconnectDevice(it)
            RossmaxManager.instance.startDiscovery()
        }
    }

    private fun initView() {
        // Header and guides come from the values copied in initViewModel. Step 3 is optional and
        // is filled only when the data carries one.
        binding.toolBar.setHeader(viewModel.deviceNameDisplayedRes)
        binding.toolBar.setBackListener {
            activity?.onBackPressed()
        }

        binding.guideStep2.setView(viewModel.guideData)
        viewModel.guideStep3?.let {
            binding.guideStep3.setView(it)
        }

        binding.addDeviceButton.setOnClickListener {
            TrackingHelper.click("新增裝置")
            startDiscovery()
        }
        binding.guideStep3.setButtonClickListener {
            TrackingHelper.click("開始配對")
            startDiscovery()
        }
    }

    /**
     * 觸發_開始搜尋裝置
     */
    private fun startDiscovery() {
        // Proceeds only when enableBluetooth returns true. For a multi-user device, the scan waits
        // until a user is picked in the dialog; that choice is stored in userBind and passed to
        // the brand scan. A single-user device scans at once with whatever userBind already holds.
        if (BlueDeviceManager.instance.enableBluetooth()) {
            if (viewModel.userCount > 0) {
                // 多用戶設備
                context?.let {
                    DialogUtil.showDeviceUserChooserDialog(it, viewModel.userCount) { user ->
                        viewModel.userBind = user
                        LogUtil.d(TAG, "choose user $user")
                        startScan()
                    }
                }
            } else {
                startScan()
            }
        }
    }

    /**
     * 開始搜尋
     */
    private fun startScan() {
        // FORA scans by device name with the chosen user. ROSSMAX scans by device type with the
        // chosen user. ROCHE scans by device name only and ignores userBind.
        when (viewModel.deviceBrand) {
            DeviceBrand.FORA -> {
                LogUtil.d(TAG, "[FORA]start scan ${viewModel.deviceName} user: ${viewModel.userBind}")
                BlueDeviceManager.instance.startDiscovery(viewModel.deviceName, viewModel.userBind)
            }
            DeviceBrand.ROSSMAX -> {
                LogUtil.d(TAG, "[ROSSMAX]start scan ${viewModel.deviceName} user: ${viewModel.userBind}")
                // The listeners are registered on every scan, before startDiscovery is called.
                // Found devices then go to viewModel.bindDevice, and record status updates go to
                // setGetRecordStatus.
                RossmaxManager.instance.setBindDeviceListener({ serialNo, deviceName, mac, userSeq, deviceData ->
                    viewModel.bindDevice(serialNo, deviceName, mac, userSeq, deviceData)
                }, {
                    viewModel.setGetRecordStatus(it)
                })
                RossmaxManager.instance.startDiscovery(viewModel.deviceType, viewModel.userBind)
            }
            DeviceBrand.ROCHE -> {
                LogUtil.d(TAG, "[ROCHE]start scan ${viewModel.deviceName} user: ${viewModel.userBind}")
                RocheManager.discovery(viewModel.deviceName)
            }
        }
    }

    private fun showUnbindConfirmDialog(uuid: String) {
        context?.let {
            // Unbinding runs only from the dialog's confirm action, using the uuid captured from
            // the tapped row.
            DialogUtil.showHealthAlertDialog(
                it,
                it.getString(R.string.health_device_unbind_confirm),
                null,
                { view ->
                    TrackingHelper.click("刪除裝置")
                    viewModel.unbind(uuid)
                }
            )
        }
    }

    private fun updateDeviceBindList() {
        LogUtil.d(TAG, "更新畫面!")

        // Each brand's list is filtered to entries whose name equals deviceName, and a null list
        // value gives an empty list. For example, a ROSSMAX list with two matching entries and one
        // other yields two rows.
        var deviceData = when (viewModel.deviceBrand){
            DeviceBrand.FORA -> App.instance.bleDeviceList.value?.filter { it.name == viewModel.deviceName }?:listOf()
            DeviceBrand.ROSSMAX -> {
                App.instance.rossMaxDeviceList.value
                    ?.filter { it.name == viewModel.deviceName }
                    ?.map {
                        // ROSSMAX entries are converted to DeviceData so the adapter gets one row
                        // type.
                        DeviceData(
                            name = it.name,
                            deviceSeqNo = it.deviceSeqNo,
                            userSeq = it.userSeq,
                            MAC = it.macAddress,
                            uuid = it.uuid
                        )
                    }
                    ?: listOf()
            }
            DeviceBrand.ROCHE -> App.instance.rocheDeviceList.value?.filter { it.name == viewModel.deviceName }?:listOf()
        }
        LogUtil.d(TAG, "[updateDeviceBindList:rossMaxDeviceList]: ${App.instance.rossMaxDeviceList.value}")
        LogUtil.d(TAG, "[updateDeviceBindList:filter]: ${viewModel.deviceName}: $deviceData")
        // The bound-device section is hidden when no entry matches. submitList still receives the
        // empty list, so rows shown earlier are cleared.
        binding.deviceBindSet.visibility = if (deviceData.isEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(deviceData)

    }
}
