/*
 * Shows checkboxes for camera, microphone, notification and location permissions, keeps them in
 * step with PermissionManager.permissionState, and asks for each permission through launchers
 * owned by HomeActivity. Views are set up in this order: onCreateView gets the view models,
 * initView wires the listeners, and initCheckBox starts observing the state and requests the whole
 * permission set. Each state update first deals with a return from system settings, recorded in
 * the activity-scoped homeViewModel, then redraws the boxes. The bottom button is enabled only
 * when all four boxes are checked.
 */
package com.drarevex.telemedicinepatient.ui.home.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentPermissionBinding
import com.drarevex.telemedicinepatient.manager.PermissionManager
import com.drarevex.telemedicinepatient.manager.PermissionType
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.util.LogUtil

class PermissionFragment : HomeSubFragment() {
    companion object {
        fun newInstance() = PermissionFragment()
    }

    private var _binding: FragmentPermissionBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so its clickSettingButton record is shared with anything else that
     * gets HomeViewModel from the same activity.
     */
    lateinit var homeViewModel: HomeViewModel
    private lateinit var viewModel: PermissionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Runs before inflation, so homeViewModel's click record is already cleared when the first
        // state update arrives.
        initViewModel()

        _binding = FragmentPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // A fragment hidden by a transaction still receives onStart along with its activity, so
        // the permission check runs only for the visible instance, such as when coming back from
        // another screen.
        if (!isHidden) {
            LogUtil.i(TAG, "[onStart] - checkPermissionState")
            PermissionManager.checkPermissionState(requireActivity() as HomeActivity)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // Clears the record before the view goes away, so a later permission screen does not treat
        // an old settings visit as its own.
        homeViewModel.clearClickRecord()

        // Consider not storing the binding instance in a field
        // if not needed.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.d(TAG, "[onViewCreated]")
        initView()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(PermissionViewModel::class.java)
        homeViewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
        // Drops any record left from before this screen, so the first state update does not
        // re-request a permission.
        homeViewModel.clearClickRecord()
    }

    private fun initView() {
        binding.nameText.text = getString(
            R.string.welcome_message_nick_name,
            App.instance.getUserData().nickName
        )
        // The button only goes back; setCheckboxState enables it when every permission is granted.
        binding.buttonBarLayout.setButtonAction {
            (requireActivity() as HomeActivity).onBackPressed()
        }
        initCheckBox()

        // 解決穿透問題
        binding.root.setOnTouchListener { _, _ ->
            true
        }
    }

    private fun initCheckBox() {
        setCheckBoxListener()

        val permissionState =
            PermissionManager.permissionState
        // 設定狀態
        permissionState.observe(viewLifecycleOwner) {
            LogUtil.d(TAG, "[observe] permissionState: $it")

            // Location is judged from the whole map by checkLocationPermissions rather than a
            // single key, because both location types map to the same checkbox and launcher.
            val isLocationPermissionGranted = PermissionManager.checkLocationPermissions(it)

            // 當從設定頁面回來之後
            homeViewModel.clickSettingButton?.let { clickedPermissionType ->
                LogUtil.d(TAG, "[observe] 從${clickedPermissionType.name}前往設定回來的")

                val isAllow = if (clickedPermissionType.isLocation) {
                    isLocationPermissionGranted
                } else {
                    // Example: the user went to settings from the camera row and the map has
                    // CAMERA=false, so isAllow is false and the camera request runs again. A type
                    // missing from the map counts as allowed, which clears the record instead.
                    it[clickedPermissionType] ?: true
                }
                if (isAllow) {
                    LogUtil.d(TAG, "[observe] 同意 ${clickedPermissionType.name} 權限！")
                    homeViewModel.clearClickRecord()
                } else {
                    LogUtil.d(TAG, "[observe] 未同意或僅允許一次權限 ${clickedPermissionType.name}！")
                    // 重新請求權限
                    requestSinglePermission(clickedPermissionType)
                }
            }

            // Runs on every update, after any settings-return handling, so the boxes always show
            // the latest map.
            setCheckboxState(it, isLocationPermissionGranted)
        }
        // 同意權限
        PermissionManager.requestPermission((requireActivity() as HomeActivity).permissionLauncher)
    }

    /**
     * The listeners react only to checking a box; unchecking requests nothing.
     */
    private fun setCheckBoxListener() {
        binding.cameraPermission.setCheckBoxListener {
            if (it) {
                requestSinglePermission(PermissionType.CAMERA)
            }
        }

        binding.micPermission.setCheckBoxListener {
            if (it) {
                requestSinglePermission(PermissionType.RECORD_AUDIO)
            }
        }

        binding.notificationPermission.setCheckBoxListener {
            if (it) {
                requestSinglePermission(PermissionType.POST_NOTIFICATIONS)
            }
        }

        binding.locationPermission.setCheckBoxListener {
            if (it) {
                requestSinglePermission(PermissionType.ACCESS_FINE_LOCATION)
            }
        }
    }

    /**
     * Routes each type to its own launcher; both location types share the location launcher, and
     * notifications also pass the activity. Any other type does nothing.
     */
    private fun requestSinglePermission(type: PermissionType) {
        when (type) {
            PermissionType.CAMERA -> {
                PermissionManager.requestPermission(
                    (requireActivity() as HomeActivity).cameraPermissionLauncher,
                    type
                )
            }

            PermissionType.RECORD_AUDIO -> {
                PermissionManager.requestPermission(
                    (requireActivity() as HomeActivity).microphonePermissionLauncher,
                    type
                )
            }

            PermissionType.POST_NOTIFICATIONS -> {
                PermissionManager.requestNotification(
                    requireActivity() as HomeActivity,
                    (requireActivity() as HomeActivity).notificationPermissionLauncher
                )
            }

            PermissionType.ACCESS_COARSE_LOCATION -> {
                PermissionManager.requestLocationPermission(
                    (requireActivity() as HomeActivity).locationPermissionLauncher
                )
            }

            PermissionType.ACCESS_FINE_LOCATION -> {
                PermissionManager.requestLocationPermission(
                    (requireActivity() as HomeActivity).locationPermissionLauncher
                )
            }

            else -> {}
        }
    }

    private fun setCheckboxState(
        permissionState: Map<PermissionType, Boolean>,
        isLocationEnable: Boolean,
    ) {
        LogUtil.d(TAG, "[setCheckBox]")

        // A missing key shows as unchecked here, unlike the allowed default used for the
        // settings-return check.
        binding.cameraPermission.setChecked(permissionState[PermissionType.CAMERA] ?: false)
        binding.micPermission.setChecked(permissionState[PermissionType.RECORD_AUDIO] ?: false)
        binding.notificationPermission.setChecked(
            permissionState[PermissionType.POST_NOTIFICATIONS] ?: false)
        binding.locationPermission.setChecked(isLocationEnable)
        // Example: camera, microphone and location are granted but notifications are not, so this
        // is false and the button stays disabled.
        val isAllCheckEnable =
            binding.cameraPermission.isChecked() && binding.micPermission.isChecked() && binding.notificationPermission.isChecked() && binding.locationPermission.isChecked()
        binding.buttonBarLayout.setEnable(isAllCheckEnable)
    }
}
