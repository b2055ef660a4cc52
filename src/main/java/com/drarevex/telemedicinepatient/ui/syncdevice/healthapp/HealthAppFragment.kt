/*
 * Shows the health-app sync screen and switches between a not-authorized panel and an authorized
 * panel of fourteen data-type rows. Each onStart asks HomeViewModel to check the Health Connect
 * client, and the healthConnectState observer redraws the panels. The authorize button launches
 * the Health Connect permission contract, and the granted set goes back to the view model. On
 * Authorized, the map from permission to granted flag sets each row, and the granted keys go to
 * getHealthDataSyncStatus, whose result is only logged.
 */
package com.drarevex.telemedicinepatient.ui.syncdevice.healthapp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.lifecycle.ViewModelProvider

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.FragmentHealthAppBinding
import com.drarevex.telemedicinepatient.manager.health.HealthConnectManager
import com.drarevex.telemedicinepatient.manager.health.model.HealthConnectAppState
import com.drarevex.telemedicinepatient.manager.health.model.HealthConnectRecordType
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.home.HomeSubFragment
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TrackingHelper

class HealthAppFragment : HomeSubFragment() {

	companion object {
		fun newInstance(): HealthAppFragment {
			return HealthAppFragment()
		}
	}

	private var _binding: FragmentHealthAppBinding? = null
	/**
	 * Throws if read before onCreateView sets _binding or after onDestroyView clears it.
	 */
	private val binding get() = _binding!!

	/**
	 * ViewModelProvider(this) scopes this instance to the fragment, separate from any
	 * HomeViewModel scoped to the hosting activity.
	 */
	private lateinit var viewModel: HomeViewModel

	/**
	 * Registered as a field initializer, because the Activity Result API requires registration
	 * before the fragment is started.
	 */
	private val healthConnectPermissionRequest = registerForActivityResult(
		PermissionController.createRequestPermissionResultContract()
	) { grantedPermissions ->
		viewModel.handlePermissionResponse(grantedPermissions, false)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		LogUtil.i(TAG, "onCreateView")
		_binding = FragmentHealthAppBinding.inflate(inflater, container, false)

		// Order matters: initViewModel assigns the lateinit viewModel that onStart and the
		// permission callback read, and initView needs the binding inflated just above.
		initViewModel()
		initView()

		return binding.root
	}

	override fun onStart() {
		LogUtil.i(TAG, "onStart")
		// Because this runs on every start, coming back from the permission screen or Health
		// Connect settings re-checks the state and refreshes the panels.
		context?.let {
			viewModel.checkHealthConnectClient(it)
		}
		super.onStart()
	}

	override fun onResume() {
		super.onResume()
		// The screen is tracked only when the fragment is added, not hidden and its view is shown.
		if (isVisible) TrackingHelper.screen("DeviceSyncPage/HealthApp")
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Releases the view hierarchy, so any later binding access throws.
		_binding = null
	}

	private fun initViewModel() {
		viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

		// Each event is read once through getContentIfNotHandled, and a null result falls to the
		// else branch.
		viewModel.healthConnectState.observe(viewLifecycleOwner, { event ->
			when (val state = event?.getContentIfNotHandled()) {
				is HealthConnectAppState.Authorized -> {
					LogUtil.d(TAG, "[healthConnectPermissionGranted] Authorized!!: ${state.hashMap}")
					// Example: a map of steps true, sleep false, weight true sends
					// "allow=2,deny=1".
					TrackingHelper.event(
						"GoogleHealth",
						"allow=" + state.hashMap.values.count { it } + ",deny=" + state.hashMap.values.count { !it }
					)
					setView(state.hashMap)
					// Only granted permission keys are forwarded, so the list is empty when
					// nothing was granted.
					viewModel.getHealthDataSyncStatus(
						state.hashMap
							.filterValues { it }
							.keys
							.toList()
					)
				}

				is HealthConnectAppState.Unavailable -> {
					LogUtil.d(TAG, "[healthConnectPermissionGranted] Unavailable")
					binding.layoutNotAuthorized.visibility = View.VISIBLE
					binding.layoutHasAuthorized.visibility = View.GONE

					with(binding) {
						// Replaces the listener set in initView, so in this state the button shows
						// an error dialog instead of requesting permissions.
						buttonToHealthConnect.setOnClickListener {
							context?.let {
								DialogUtil.showFullErrorMsgDialog(
									it,
									R.string.health_data_sync_fail,
									R.string.health_connect_error_not_accessible
								)
							}
						}
					}
				}

				is HealthConnectAppState.RequiredUpdate -> {
					LogUtil.d(TAG, "[healthConnectPermissionGranted] RequiredUpdate")
					binding.layoutNotAuthorized.visibility = View.VISIBLE
					binding.layoutHasAuthorized.visibility = View.GONE

					with(binding) {
						// Same replacement as the Unavailable branch, but the dialog uses the
						// not-downloaded message.
						buttonToHealthConnect.setOnClickListener {
							context?.let {
								DialogUtil.showFullErrorMsgDialog(
									it,
									R.string.health_data_sync_fail,
									R.string.health_connect_error_not_download
								)
							}
						}
					}
				}

				is HealthConnectAppState.NotAuthorized -> {
					LogUtil.d(TAG, "[healthConnectPermissionGranted] NotAuthorized")
					binding.layoutNotAuthorized.visibility = View.VISIBLE
					binding.layoutHasAuthorized.visibility = View.GONE

					// A denied result opens the Health Connect settings screen, and the
					// not-authorized panel stays visible behind it.
					if (state.isDenied) {
						LogUtil.d(TAG, "[healthConnectPermissionGranted] Denied")
						val intent = Intent().apply {
							action = HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS
						}
						(activity as HomeActivity?)?.startActivity(intent)
					}
				}

				else -> {
					// No-Op
				}
			}
		})

		// Every status is only logged or ignored, and none changes the UI.
		viewModel.getHealthDataSyncStatus.observe(viewLifecycleOwner, { event ->
			when (val status = event?.getContentIfNotHandled()) {
				is HealthConnectManager.HealthDataSyncStatus.Loading,
				is HealthConnectManager.HealthDataSyncStatus.Initial -> {
					// do nothing
				}
				is HealthConnectManager.HealthDataSyncStatus.Success -> {
					LogUtil.d(TAG, "[getHealthDataSyncStatus] Success")
				}

				is HealthConnectManager.HealthDataSyncStatus.Fail -> {
					LogUtil.d(
						TAG,
						"[getHealthDataSyncStatus] Fail ${status.errorMsg}"
					)
				}

				is HealthConnectManager.HealthDataSyncStatus.FailToSync -> {
					LogUtil.d(
						TAG,
						"[getHealthDataSyncStatus] FailToSync ${status.errorMsg}"
					)
				}

				is HealthConnectManager.HealthDataSyncStatus.FailToDashBoard -> {
					LogUtil.d(
						TAG,
						"[getHealthDataSyncStatus] FailToDashBoard ${status.errorMsg}"
					)
				}

				null -> {
					// No-Op
				}
			}
		})
	}

	private fun initView() {
		// The outer list holds just this one list, so the loop gives all fourteen rows the same
		// handler, which opens the settings dialog.
		listOf(with(binding) {
			listOf(
				step, exercise, caloriesBurned, sleep, bloodPressure, heartRate, baseCalories,
				restHeartRate, glucose, oxygen, respiratoryRate, weight, height, temperature
			)
		}).forEach { dataList ->
			dataList.forEach { data ->
				data.setOnClickListener {
					openSettingDialog()
				}
			}
		}

		// This is the default listener. The Unavailable and RequiredUpdate branches overwrite it.
		binding.buttonToHealthConnect.setOnClickListener {
			TrackingHelper.click("立即授權")
			healthConnectPermissionRequest.launch(HealthConnectManager.HEALTH_CONNECT_PERMISSIONS)
		}
	}

	private fun openSettingDialog() {
		// Shown through childFragmentManager, which ties the dialog to this fragment, with the
		// class name as its tag.
		HealthAppSettingDialog().show(childFragmentManager, HealthAppSettingDialog::class.java.name)
	}

	/**
	 * A permission missing from the map counts as not authorized through the ?: false fallback.
	 * For example, a map without the heart-rate key shows heartRate as unauthorized.
	 */
	private fun setView(hashMap: HashMap<String, Boolean>) {
		with(binding) {
			layoutNotAuthorized.visibility = View.GONE
			layoutHasAuthorized.visibility = View.VISIBLE

			step.setAuthorizedState(hashMap[HealthConnectRecordType.STEPS.permission] ?: false)
			exercise.setAuthorizedState(hashMap[HealthConnectRecordType.EXERCISE.permission] ?: false)
			caloriesBurned.setAuthorizedState(hashMap[HealthConnectRecordType.TOTAL_CALORIES_BURNED.permission] ?: false)
			sleep.setAuthorizedState(hashMap[HealthConnectRecordType.SLEEP.permission] ?: false)
			bloodPressure.setAuthorizedState(hashMap[HealthConnectRecordType.BLOOD_PRESSURE.permission] ?: false)
			heartRate.setAuthorizedState(hashMap[HealthConnectRecordType.HEART_RATE.permission] ?: false)
			baseCalories.setAuthorizedState(hashMap[HealthConnectRecordType.BASAL_METABOLIC_RATE.permission] ?: false)
			restHeartRate.setAuthorizedState(hashMap[HealthConnectRecordType.RESTING_HEART_RATE.permission] ?: false)
			glucose.setAuthorizedState(hashMap[HealthConnectRecordType.BLOOD_GLUCOSE.permission] ?: false)
			oxygen.setAuthorizedState(hashMap[HealthConnectRecordType.OXYGEN_SATURATION.permission] ?: false)
			respiratoryRate.setAuthorizedState(hashMap[HealthConnectRecordType.RESPIRATORY_RATE.permission] ?: false)
			weight.setAuthorizedState(hashMap[HealthConnectRecordType.WEIGHT.permission] ?: false)
			height.setAuthorizedState(hashMap[HealthConnectRecordType.HEIGHT.permission] ?: false)
			temperature.setAuthorizedState(hashMap[HealthConnectRecordType.BODY_TEMPERATURE.permission] ?: false)
		}
	}
}
