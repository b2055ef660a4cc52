/*
 * Shows a catalogue of supported measurement devices, grouped into four fixed lists that a chip
 * group switches between. Tapping a device opens a connection screen chosen by how that device
 * delivers its data. The lists live in the companion object, so every instance shares them.
 * initViewModel connects the view model, the adapter, the chip listener and an observer on
 * App.instance.deviceList, and must run after the binding is inflated because it uses the views.
 * Taps, chip changes and page entries are reported through TrackingHelper, and the list is redrawn
 * on resume and whenever the app-wide device list emits.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.device

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentDeviceBinding
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.health.model.DeviceBrand
import com.drarevex.telemedicinepatient.manager.health.model.RossmaxType
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceCategory
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceConnectGuideData
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceData
import com.drarevex.telemedicinepatient.ui.syncdevice.common.HealthDeviceDataCollectType
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper

/**
 * Its own state is the binding, view model and adapter below, all of which are set up during
 * onCreateView.
 */
class DeviceFragment : HomeSubFragment() {
    /**
     * Nullable because the fragment object outlives its view; it is set in onCreateView and
     * cleared in onDestroyView.
     */
    private var _binding: FragmentDeviceBinding? = null
    /**
     * Use only between onCreateView and onDestroyView; the !! throws a NullPointerException if the
     * view has been destroyed.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in initViewModel; onResume checks isInitialized before using it.
     */
    private lateinit var viewModel: DeviceViewModel
    /**
     * Rebuilt in initViewModel on every view creation, so each new view gets a fresh adapter.
     */
    private lateinit var adapter: DeviceAdapter

    /**
     * The lists below are built once, when the companion is first accessed, and are shared by
     * every instance. Each entry bundles display resources, a category, the collect type that
     * decides navigation, guide content and a deviceName that also serves as the tracking event
     * name. Which chip shows an entry depends only on the list holding it, not on its category
     * field. Gateway entries also carry a meterType, and the wearable entry leaves guideData and
     * getDataAmount to the constructor defaults.
     */
    companion object {
        /**
         * Argument key written by newInstance and read once by initViewModel, which then clears
         * the arguments.
         */
        const val HEALTH_DEVICE_CATEGORY_VALUE = "HEALTH_DEVICE_CATEGORY_VALUE"
        /**
         * Passes the category through the arguments Bundle rather than a constructor parameter,
         * since the framework creates fragments through the no-argument constructor.
         */
        fun newInstance(categoryValue: Int): DeviceFragment {
            val bundle = Bundle()
            bundle.putInt(HEALTH_DEVICE_CATEGORY_VALUE, categoryValue)
            return DeviceFragment().apply { arguments = bundle }
        }

        // [血壓/血糖]設備資料清單
        val healthDeviceListOfBloodPressure = listOf(
            HealthDeviceData(
                nameRes = R.string.health_device_name_fora_d40g,
                imageRes = R.drawable.pic_fora_d40g,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_NETWORK,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_get_number_content, contentImage = R.drawable.pic_fora_d40g_detail),
                deviceName = "FORA D40G",
                userCount = 4,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA
            ),
            HealthDeviceData(
                nameRes = R.string.health_device_name_fora_d40b,
                imageRes = R.drawable.pic_fora_d40b,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_turn_on_bluetooth_device_header, contentText = R.string.health_device_guide_turn_on_bluetooth_device_content_right, contentImage = R.drawable.pic_fora_d40b_detail),
                deviceName = "FORA D40",
                userCount = 4,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA
            ),
            HealthDeviceData(
                nameRes = R.string.health_device_name_fora_p30b,
                imageRes = R.drawable.pic_fora_p30b,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_turn_on_bluetooth_device_header, contentText = R.string.health_device_guide_turn_on_bluetooth_device_content_left, contentImage = R.drawable.pic_fora_p30b_detail),
                deviceName = "FORA P30 PLUS",
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA
            ),
            HealthDeviceData(
                nameRes = R.string.health_device_name_fora_md6,
                imageRes = R.drawable.pic_fora_md6,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_turn_on_bluetooth_device_header, contentText = R.string.health_device_guide_md6_content, contentImage = R.drawable.pic_fora_md6_detail),
                deviceName = "FORA MD6",
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA
            ),
            HealthDeviceData(
                nameRes = RossmaxType.ROSSMAX_HT100.nameRes,
                imageRes = R.drawable.pic_rossmax_ht100,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_ht100_content, contentImage = R.drawable.pic_rossmax_ht100_detail),
                deviceName = RossmaxType.ROSSMAX_HT100.deviceName,
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.ROSSMAX,
                deviceType = RossmaxType.ROSSMAX_HT100
            ),
            HealthDeviceData(
                nameRes = RossmaxType.ROSSMAX_X5.nameRes,
                imageRes = R.drawable.pic_rossmax_x5,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_x5_content, contentImage = R.drawable.pic_rossmax_x5_detail),
                deviceName = RossmaxType.ROSSMAX_X5.deviceName,
                userCount = 2,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.ROSSMAX,
                deviceType = RossmaxType.ROSSMAX_X5
            ),
            HealthDeviceData(
                nameRes = RossmaxType.ROSSMAX_SB210.nameRes,
                imageRes = R.drawable.pic_rossmax_sb210,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_sb210_content, contentImage = R.drawable.pic_rossmax_sb210_detail),
                deviceName = RossmaxType.ROSSMAX_SB210.deviceName,
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.ROSSMAX,
                deviceType = RossmaxType.ROSSMAX_SB210
            ),
            HealthDeviceData(
                nameRes = R.string.health_device_name_roche_guide,
                imageRes = R.drawable.pic_roche_guide,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_turn_on_bluetooth_device_header, contentText = R.string.health_device_guide_turn_on_bluetooth_device_cotent_guide, contentImage = R.drawable.pic_roche_guide_detail),
                deviceName = "Guide",
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.ROCHE,
                guideStep3 = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_connect_start_header, contentText = R.string.health_device_guide_connect_start_content_guide, actionButtonText = R.string.health_device_guide_connect_start_header)
            ),
            HealthDeviceData(
                nameRes = R.string.health_device_name_roche_instant,
                imageRes = R.drawable.pic_roche_instant,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_turn_on_bluetooth_device_header, contentText = R.string.health_device_guide_turn_on_bluetooth_device_cotent_instant, contentImage = R.drawable.pic_roche_instant_detail),
                deviceName = "Instant",
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.ROCHE,
                guideStep3 = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_connect_start_header, contentText = R.string.health_device_guide_connect_start_content_instant, actionButtonText = R.string.health_device_guide_connect_start_header)
            )
        )

        // [體重/體脂]設備資料清單
        val healthDeviceListOfWeight = listOf(
            HealthDeviceData(
                nameRes = R.string.health_device_name_fora_w600,
                imageRes = R.drawable.pic_fora_w600,
                category = HealthDeviceCategory.WEIGHT_BODY_FAT,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_weight_header, contentText = R.string.health_device_guide_weight_content, contentImage = R.drawable.pic_fora_w600_detail),
                deviceName = "FORA W600",
                userCount = 4,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA
            ),
            HealthDeviceData(
                nameRes = R.string.health_device_name_fora_ir42b,
                imageRes = R.drawable.pic_fora_ir42b,
                category = HealthDeviceCategory.WEIGHT_BODY_FAT,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_forehead_temperature_header, contentText = R.string.health_device_guide_forehead_temperature_content, contentImage = R.drawable.pic_fora_ir42b_detail),
                deviceName = "FORA IR42",
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA
            ),
            HealthDeviceData(
                nameRes = R.string.health_device_name_fora_o2,
                imageRes = R.drawable.pic_fora_o2,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_turn_on_bluetooth_device_header, contentText = R.string.health_device_guide_o2_content, contentImage = R.drawable.pic_fora_o2_detail),
                deviceName = "FORA O2",
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA
            ),
            HealthDeviceData(
                nameRes = RossmaxType.ROSSMAX_HC700.nameRes,
                imageRes = R.drawable.pic_rossmax_hc700,
                category = HealthDeviceCategory.WEIGHT_BODY_FAT,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_hc700_content, contentImage = R.drawable.pic_rossmax_hc700_detail),
                deviceName = RossmaxType.ROSSMAX_HC700.deviceName,
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.ROSSMAX,
                deviceType = RossmaxType.ROSSMAX_HC700
            ),
            HealthDeviceData(
                nameRes = RossmaxType.ROSSMAX_LS212B.nameRes,
                imageRes = R.drawable.pic_rossmax_ls212b,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_BLUE_TOOTH,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_ls212b_content, contentImage = R.drawable.pic_rossmax_ls212b_detail),
                deviceName = RossmaxType.ROSSMAX_LS212B.deviceName,
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.ROSSMAX,
                deviceType = RossmaxType.ROSSMAX_LS212B
            )
        )

        // 福爾4G閘道器
        val healthDeviceListOfForaGateway = listOf(
            HealthDeviceData( // BLOOD_PRESSURE_BLOOD_GLUCOSE
                nameRes = R.string.health_device_name_fora_d40b,
                imageRes = R.drawable.pic_fora_d40b,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_GATEWAY,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_get_number_content, contentImage = R.drawable.pic_fora_d40g_detail),
                deviceName = "FORA D40",
                userCount = 4,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA,
                meterType = "TD3261"
            ),
            HealthDeviceData( // BLOOD_PRESSURE_BLOOD_GLUCOSE
                nameRes = R.string.health_device_name_fora_o2,
                imageRes = R.drawable.pic_fora_o2,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_GATEWAY,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_get_number_content, contentImage = R.drawable.pic_fora_d40g_detail),
                deviceName = "FORA O2",
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA,
                meterType = "TD8255"
            ),
            HealthDeviceData( // BLOOD_PRESSURE_BLOOD_GLUCOSE
                nameRes = R.string.health_device_name_fora_ir42b,
                imageRes = R.drawable.pic_fora_ir42b,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_GATEWAY,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_get_number_content, contentImage = R.drawable.pic_fora_d40g_detail),
                deviceName = "FORA IR42",
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA,
                meterType = "TD1242"
            ),
            HealthDeviceData( // BLOOD_PRESSURE_BLOOD_GLUCOSE
                nameRes = R.string.health_device_name_fora_md6,
                imageRes = R.drawable.pic_fora_md6,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_GATEWAY,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_get_number_content, contentImage = R.drawable.pic_fora_d40g_detail),
                deviceName = "FORA MD6",
                userCount = 0,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA,
                meterType = "TD4172"
            ),
            HealthDeviceData( // BLOOD_PRESSURE_BLOOD_GLUCOSE
                nameRes = R.string.health_device_name_fora_p30b,
                imageRes = R.drawable.pic_fora_p30b,
                category = HealthDeviceCategory.BLOOD_PRESSURE_BLOOD_GLUCOSE,
                type = HealthDeviceDataCollectType.BY_GATEWAY,
                guideData = HealthDeviceConnectGuideData(headerText = R.string.health_device_guide_get_number_header, contentText = R.string.health_device_guide_get_number_content, contentImage = R.drawable.pic_fora_d40g_detail),
                deviceName = "FORA P30 PLUS",
                userCount = 4,
                getDataAmount = 30,
                deviceBrand = DeviceBrand.FORA,
                meterType = "TD3129"
            )
        )

        // [穿戴裝置]設備資料清單
        val healthDeviceListOfWearable = listOf(
            HealthDeviceData(
                nameRes = R.string.health_device_name_fora_ring,
                imageRes = R.drawable.pic_fora_ring,
                category = HealthDeviceCategory.WEARABLE,
                type = HealthDeviceDataCollectType.BY_GOOGLE_HEALTH,
                deviceName = "FORA RING",
                userCount = 0,
                deviceBrand = DeviceBrand.FORA
            )
        )
    }

    /**
     * Inflates the binding, runs initViewModel, which needs the inflated views, and then sets up
     * the gateway manual button before returning the root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentDeviceBinding.inflate(inflater, container, false)

        // Must follow inflation, because initViewModel uses the binding for the list, the chip
        // group and the gateway button.
        initViewModel()
        // This button is visible only while the gateway chip is checked; see the chip listener in
        // initViewModel.
        binding.foraGatewayManual.setOnClickListener {
            // 紀錄如何使用福爾4G閘道器的點擊事件
            TrackingHelper.click("如何使用福爾4G閘道器")

            // Inflated with a null parent because the dialog supplies its own container; the
            // reference is kept so the OK button can be found in it.
            val dialogView = layoutInflater.inflate(R.layout.dialog_fora_gateway_manual, null)
            // Not cancelable, so back presses and taps outside do not close it; the OK handler
            // below dismisses it.
            val builder = AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .setCancelable(false)
            // show() creates and displays the dialog and returns the instance that the OK handler
            // needs to dismiss.
            val dialog = builder.show()

            // Looked up in the dialog view, not the fragment binding, because the button belongs
            // to the dialog layout.
            val okButton = dialogView.findViewById<View>(R.id.button_ok)
            okButton?.setOnClickListener {
                dialog.dismiss()
            }
        }
        return binding.root
    }

    /**
     * Drops the binding once the view is gone, so the fragment does not keep the destroyed view
     * hierarchy alive. Any binding access now throws until the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs on every resume, including a return from a connection screen opened by the adapter's
     * click handler, so the list is redrawn then too.
     */
    override fun onResume() {
        super.onResume()
        // isVisible is true only when the fragment is added, not hidden, and its view is attached
        // and shown, so a hidden page logs no screen event.
        if (isVisible) {
            // 紀錄進入此頁面的事件
            TrackingHelper.screen("DeviceSyncPage/MeasurementDevice")
        }
        // The lateinit guard keeps onResume from throwing before initViewModel has run; adapter is
        // assigned in the same call, so this check covers it too.
        if (::viewModel.isInitialized) {
            // Reloads the view model's data and then forces every visible row to rebind.
            viewModel.getDeviceList()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Creates the view model, applies the argument category, builds the adapter with its
     * navigation logic, shows the first list and registers the chip and device list listeners. It
     * runs on every view creation, so the listeners are attached again for each new view.
     */
    private fun initViewModel() {
        // Scoped to this fragment, so the same view model instance comes back across view
        // recreations while the fragment lives.
        viewModel = ViewModelProvider(this)[DeviceViewModel::class.java]

        // Bundle.getInt returns 0 for a missing key, so category is null only when the fragment
        // has no arguments at all. After the clear below, a later run of this method gets 0
        // instead.
        var category = arguments?.getInt(HEALTH_DEVICE_CATEGORY_VALUE)
        viewModel.getDeviceList()
        if (category != null) { // 依帶入的分類值設定預設分類
            // setCategory runs after getDeviceList has been called, and only when the arguments
            // exist.
            viewModel.setCategory(category)
        }
        // Removes the stored key, so later runs of this method cannot read the original category
        // again.
        arguments?.clear()

        // The click handler logs the entry, records a tap event under its deviceName with the
        // brand name as a parameter, and then navigates according to deviceData.type.
        adapter =
            DeviceAdapter(DeviceAdapter.DeviceClickListener { deviceData ->
                LogUtil.d("Navigation", "[HealthDeviceFragment] onClick = $deviceData")
                // 紀錄裝置點擊的事件，將裝置名稱作為事件名稱
                TrackingHelper.click(deviceData.deviceName, param = deviceData.deviceBrand.name)
                // 根據選到的設備連接方式執行連接過程
                when (deviceData.type) {
                    // The whole entry is passed as the navigation argument, so the destination
                    // gets its guide content and device name.
                    HealthDeviceDataCollectType.BY_BLUE_TOOTH -> {
                        // 藍牙連接
                        findNavController().navigate(
                            DeviceFragmentDirections.actionToBluetoothDevice(
                                deviceData
                            )
                        )
                    }

                    // Network and gateway entries share the same destination; the entry's type,
                    // and meterType for gateway entries, travel with it in the argument.
                    HealthDeviceDataCollectType.BY_NETWORK -> {
                        LogUtil.d("Navigation", "[HealthDeviceFragment] BY_NETWORK")
                        // 原生網路連接
                        findNavController().navigate(
                            DeviceFragmentDirections.actionToIoTDevice(
                                deviceData
                            )
                        )
                    }

                    // Every entry in the gateway list has this type. For example, tapping the P30
                    // entry there passes meterType TD3129 to the same destination used for network
                    // devices.
                    HealthDeviceDataCollectType.BY_GATEWAY -> {
                        LogUtil.d("Navigation", "[HealthDeviceFragment] BY_GATEWAY")
                        // 原生網路連接
                        findNavController().navigate(
                            DeviceFragmentDirections.actionToIoTDevice(
                                deviceData
                            )
                        )
                    }

                    // The single wearable entry is the only one in the four lists with this type,
                    // so it alone opens the connect screen.
                    HealthDeviceDataCollectType.BY_GOOGLE_HEALTH -> {
                        findNavController().navigate(
                            DeviceFragmentDirections.actionToGoogleConnect(deviceData)
                        )
                    }

                    else -> {}
                }
            })

        // The adapter is attached before the first list is submitted, so the list shows content
        // from the first layout pass.
        binding.healthDeviceList.adapter = adapter
        // The page starts on the blood pressure list; the chip listener replaces it only when the
        // checked chip changes.
        adapter.submitList(healthDeviceListOfBloodPressure)

        // Each branch logs the chip tap, shows the gateway manual button only for the gateway
        // chip, swaps in that chip's list and forces a full rebind. A checkedId that matches none
        // of the four chips, such as View.NO_ID when the selection is cleared, leaves the current
        // list unchanged.
        binding.chipGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                binding.chipBloodPressure.id -> {
                    TrackingHelper.click("血糖/血壓")
                    binding.foraGatewayManual.visibility = View.GONE
                    adapter.submitList(healthDeviceListOfBloodPressure)
                    adapter.notifyDataSetChanged()
                }

                binding.chipWeight.id -> {
                    TrackingHelper.click("體重/體脂")
                    binding.foraGatewayManual.visibility = View.GONE
                    adapter.submitList(healthDeviceListOfWeight)
                    adapter.notifyDataSetChanged()
                }

                // Switching here shows five entries, all BY_GATEWAY, and reveals the manual button
                // that the other three branches hide again.
                binding.foraGatewayWeight.id -> {
                    TrackingHelper.click("福爾4G閘道器")
                    binding.foraGatewayManual.visibility = View.VISIBLE
                    adapter.submitList(healthDeviceListOfForaGateway)
                    adapter.notifyDataSetChanged()
                }

                binding.chipWearable.id -> {
                    TrackingHelper.click("穿戴裝置")
                    binding.foraGatewayManual.visibility = View.GONE
                    adapter.submitList(healthDeviceListOfWearable)
                    adapter.notifyDataSetChanged()
                }
            }
        }

        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // and each new view adds only its own. The emitted list is not read; any emission just
        // forces a full rebind.
        App.instance.deviceList.observe(viewLifecycleOwner) { deviceList ->
            adapter.notifyDataSetChanged()
        }
    }
}
