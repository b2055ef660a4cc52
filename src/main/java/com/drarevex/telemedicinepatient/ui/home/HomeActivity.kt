/*
 * Runs the signed-in patient's main screen with two NavHostFragments. The main host holds four tab
 * fragments, which are swapped by show/hide transactions and tracked in viewModel.currentFragment.
 * The sub host lays full-screen pages over it through HomeNavDirections, and whether it is hidden
 * decides how back is handled. onCreate sends the user to LaunchActivity when there is no access
 * token. Otherwise it wires observers and navigation, then runs a startup chain (agreement,
 * profile, password, invite) before routing the intent's web commands, notification routes and
 * post-meeting data, which onNewIntent routes again. The screen also holds a Bluetooth/location
 * receiver between onResume and onPause, drives Health Connect permission flows, and hands WebView
 * file-chooser results back through a stored ValueCallback.
 */
package com.drarevex.telemedicinepatient.ui.home

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentTransaction
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.adobe.marketing.mobile.MobileCore
import com.drarevex.telemedicinepatient.HomeNavDirections
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.databinding.ActivityHomeBinding
import com.drarevex.telemedicinepatient.manager.GlobalEventManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.PermissionManager
import com.drarevex.telemedicinepatient.manager.PermissionType
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.manager.file.ChooseFileState
import com.drarevex.telemedicinepatient.manager.file.UploadFileType
import com.drarevex.telemedicinepatient.manager.health.BleConnectListener
import com.drarevex.telemedicinepatient.manager.health.BleDeviceSyncReceiver
import com.drarevex.telemedicinepatient.manager.health.BlueDeviceManager
import com.drarevex.telemedicinepatient.manager.health.HealthConnectManager
import com.drarevex.telemedicinepatient.manager.health.model.HealthConnectAppState
import com.drarevex.telemedicinepatient.manager.notification.core.NotificationRouteManager
import com.drarevex.telemedicinepatient.manager.notification.core.getNotificationRoute
import com.drarevex.telemedicinepatient.manager.notification.routing.NotificationRouter
import com.drarevex.telemedicinepatient.network.model.response.Appointment
import com.drarevex.telemedicinepatient.type.IdentificationType
import com.drarevex.telemedicinepatient.ui.announcement.AnnouncementData
import com.drarevex.telemedicinepatient.ui.announcement.AnnouncementDialog
import com.drarevex.telemedicinepatient.ui.home.consult.ConsultFragment
import com.drarevex.telemedicinepatient.ui.home.home.HomeFragment
import com.drarevex.telemedicinepatient.ui.home.home.HomeViewModel
import com.drarevex.telemedicinepatient.ui.home.inviteEvent.InviteEventDialog
import com.drarevex.telemedicinepatient.ui.home.outpatient.OutpatientFragment
import com.drarevex.telemedicinepatient.ui.home.rating.RatingAppData
import com.drarevex.telemedicinepatient.ui.home.rating.RatingAppDialog
import com.drarevex.telemedicinepatient.ui.home.setting.SettingFragment
import com.drarevex.telemedicinepatient.ui.launch.LaunchActivity
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import com.drarevex.telemedicinepatient.ui.login.LoginSSODialog
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceFragment
import com.drarevex.telemedicinepatient.ui.mibevo.MibevoActivity
import com.drarevex.telemedicinepatient.ui.webview.WebViewDialog
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LoadApiState
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.TAG as fileUtiTag
import com.drarevex.telemedicinepatient.util.TrackingHelper
import com.drarevex.telemedicinepatient.util.openFileDocument
import com.drarevex.telemedicinepatient.util.openGallery
import com.drarevex.telemedicinepatient.util.setEdgeToEdge
import com.drarevex.telemedicinepatient.util.takePicture
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/**
 * Two flags drive navigation here: subNavHostFragment.isHidden tells whether a sub page is open,
 * and viewModel.currentFragment names the tab fragment that closeSubFragment must reveal again.
 * Every page change keeps both in step through showSubFragment, closeSubFragment and
 * switchMainPage.
 */
class HomeActivity : AppCompatActivity() {

    private val TAG = "HomeActivityTAG"

    /**
     * Assigned only after onCreate has passed the access-token check. When onCreate finishes
     * early, the lifecycle skips onStart and onResume, so nothing here reads it unset.
     */
    lateinit var binding: ActivityHomeBinding
    /**
     * Scoped to the activity through ViewModelProvider, so its LiveData events and click records
     * outlive configuration changes.
     */
    lateinit var viewModel: HomeViewModel

    private lateinit var mainNavHostFragment: NavHostFragment
    private lateinit var subNavHostFragment: NavHostFragment

    /**
     * Assigned in registerPermissionLauncher during onCreate. Registration must happen before the
     * activity reaches STARTED. Public so code such as
     * PermissionManager.checkBluetoothPermissionState can launch them.
     */
    lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>
    lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>
    lateinit var cameraPermissionLauncher: ActivityResultLauncher<String>
    lateinit var microphonePermissionLauncher: ActivityResultLauncher<String>
    lateinit var locationPermissionLauncher: ActivityResultLauncher<Array<String>>
    lateinit var bluetoothLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Registered as a property initializer, which runs before onCreate and so meets the
     * registration deadline. Its callback reads viewModel, which is set by the time a result can
     * arrive.
     */
    val healthConnectPermissionRequest: ActivityResultLauncher<Set<String>> =
        registerForActivityResult(PermissionController.createRequestPermissionResultContract()) { granted ->
            LogUtil.d(TAG, "[healthConnectPermissionRequest] granted = $granted")

            // When every required permission is granted, opens the Health Connect settings screen.
            // A partial grant goes to the view model instead; for example, with three required
            // permissions and only two granted, the else branch runs.
            if (granted.containsAll(HealthConnectManager.HEALTH_CONNECT_PERMISSIONS)) {
                val intent = Intent().apply {
                    action = HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS
                }
                startActivity(intent)
            } else {
                viewModel.handlePermissionResponse(granted, true)
            }
        }

    /**
     * Set by the camera choice in openFileChooser, cleared at each new file request, and read by
     * the WEB_VIEW camera branch of onActivityResult. A null value turns the camera result into a
     * null answer for the WebView.
     */
    var imageUri: Uri? = null

    /**
     * Reacts only when the system enable-Bluetooth screen comes back without RESULT_OK. It then
     * shows a snackbar asking the user to turn Bluetooth on; success needs no action here.
     */
    private val launchBluetoothEnableRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode != Activity.RESULT_OK) {
                Snackbar.make(
                    binding.root,
                    getString(R.string.request_enable_bluetooth),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }

    /**
     * The result from location settings is only logged; no follow-up is started from here.
     */
    private val launchLocationEnableRequest =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            LogUtil.d(TAG, "開啟定位: $result")
        }

    /**
     * At most one WebView file request is pending at a time. Every path that answers it (a new
     * request, cancel, or onActivityResult) sets it back to null, so each callback is answered
     * once from this class.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri?>?>? = null

    /**
     * Built at construction but only registered from onResume to onPause. Its listeners therefore
     * run only when binding is set. The back listener goes through this activity's onBackPressed,
     * so sub-page rules apply.
     */
    private var blSyncReceiver: BleDeviceSyncReceiver = BleDeviceSyncReceiver(
        BleConnectListener(
            bleEnableListener = { enableBluetooth() },
            locationEnableListener = {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                launchLocationEnableRequest.launch(intent)
            },
            disconnectListener = { message ->
                BlueDeviceManager.getInstance().release()
                DialogUtil.showNormalSnackBar(binding.root, message)
            },
            onBackListener = { onBackPressed() }
        )
    )

    /**
     * Created once per onCreate in initNavigation and reused on every tab switch. switchMainPage
     * adds each one to the main container the first time it is shown.
     */
    private lateinit var homeFragment: HomeFragment
    private lateinit var outpatientFragment: OutpatientFragment
    private lateinit var consultFragment: ConsultFragment
    private lateinit var settingFragment: SettingFragment

    /**
     * Becomes true only when checkForcePasswordChange passes. Until then,
     * handleOpenPageFromNotification leaves queued notification routes untouched, so they cannot
     * open pages above the blocking startup pages.
     */
    var hasHandledStartupCheck = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate")
        // Without an access token the app restarts from LaunchActivity. Returning before inflation
        // is safe because calling finish() inside onCreate makes the system skip onStart and
        // onResume.
        if (AppProperty.getAccessToken().isEmpty()) {
            LogUtil.w(TAG, "App is stop process.....to restart app")
            startActivity(Intent(this, LaunchActivity::class.java))
            finish()
            return
        }

        binding = ActivityHomeBinding.inflate(layoutInflater)
        binding.root.setEdgeToEdge(this)
        setContentView(binding.root)

        // initViewModel must run before initNavigation, because initNavigation ends with
        // checkStartupEvent. That chain can reach switchMainPage, which reads and writes
        // viewModel.currentFragment.
        initViewModel()
        initGlobalObserver()
        initNavigation()
        registerPermissionLauncher()
        // Pages that go back through onBackPressedDispatcher reach onBackPressed as the back key does
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback turns itself off before calling onBackPressed. The super call
                // inside onBackPressed dispatches to the OnBackPressedDispatcher again, which
                // would otherwise reach this same callback and recurse forever. It turns itself
                // back on afterwards so the next back press is caught.
                isEnabled = false
                onBackPressed()
                isEnabled = true
            }
        })
    }

    override fun onStart() {
        super.onStart()
        LogUtil.d(TAG, "[onStart]")
        // BluetoothStartupTask runs on every start inside lifecycleScope, so it is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch {
            BluetoothStartupTask().run()
        }
        // A notification route queued while the app was in the background is taken here on each
        // start, but only after the startup checks have set hasHandledStartupCheck.
        handleOpenPageFromNotification()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume")
        // MobileCore lifecycleStart is paired with lifecyclePause in onPause, so each resume/pause
        // cycle opens and closes one lifecycle session.
        MobileCore.setApplication(application)
        MobileCore.lifecycleStart(null)
        // Every return to this screen clears the app-wide in-meeting flag.
        App.getInstance().setInMeeting(false)

        // 藍芽搜尋監聽
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction("BLE_DEVICE_DATA_SYNC")
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        // API 33 and later require an export flag for runtime receivers. RECEIVER_NOT_EXPORTED
        // still lets system broadcasts such as ACTION_FOUND in, while the custom
        // BLE_DEVICE_DATA_SYNC action is accepted only from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The filter is copied into a new IntentFilter before registering; both calls register
            // the same set of four actions.
            registerReceiver(blSyncReceiver, IntentFilter(filter), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(blSyncReceiver, IntentFilter(filter))
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.d(TAG, "[onPause]")
        MobileCore.lifecyclePause()
        // Must stay paired with registration in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(blSyncReceiver)
    }

    override fun onStop() {
        LogUtil.d(TAG, "[onStop]")
        // Discovery is stopped whenever the screen leaves view, so Bluetooth scanning never
        // continues in the background from this activity.
        BlueDeviceManager.getInstance().stopDiscovery()
        super.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Handles only the hardware back key. When a sub page is shown and
     * SubFragmentType.enablePopBack rejects the current destination label, the event is consumed
     * and never reaches onBackPressed. Back presses that arrive through the dispatcher do not pass
     * through this lock.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (subNavHostFragment.isHidden) {
                LogUtil.i(TAG, "[onKeyDown - KEYCODE_BACK]Main Host - onBackPressed")
            } else {
                LogUtil.i(TAG, "[onKeyDown - KEYCODE_BACK]Sub Host - onBackPressed")
                val newDirection = getCurrentDirection()
                val enablePopBack = SubFragmentType.enablePopBack(newDirection)
                if (!enablePopBack) {
                    LogUtil.i(TAG, "[onKeyDown - KEYCODE_BACK] Sub Host - lock pop back")
                    return true
                }
            }
        }
        // Main-host back presses, and sub pages that allow popping, fall through to the default
        // handling, which leads to onBackPressed.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Every launcher sends its result to PermissionManager. The single-permission launchers also
     * attach a reject listener chosen by generateRejectListener.
     */
    private fun registerPermissionLauncher() {
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionStates ->
                PermissionManager.handlePermissionResult(permissionStates)

                // The rationale check always targets CAMERA, whatever was requested; its value is
                // only logged and does not change the flow.
                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                LogUtil.d(TAG, "shouldShowRationale: $shouldShowRationale")
            }

        cameraPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                handleSinglePermissionResult(PermissionType.CAMERA, granted)
            }

        microphonePermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                handleSinglePermissionResult(PermissionType.RECORD_AUDIO, granted)
            }

        notificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                handleSinglePermissionResult(PermissionType.POST_NOTIFICATIONS, granted)
            }

        locationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                handleLocationPermissionResult(permissions)
            }

        bluetoothLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                PermissionManager.handleBluetoothPermissionResult(
                    permissions,
                    enableBluetooth = {
                        try {
                            // On Android 12 and later, starting ACTION_REQUEST_ENABLE needs
                            // BLUETOOTH_CONNECT. A missing grant raises SecurityException, which
                            // is logged instead of crashing the receiver callback.
                            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            launchBluetoothEnableRequest.launch(enableBtIntent)
                        } catch (se: SecurityException) {
                            LogUtil.w(TAG, "🐥[bluetoothLauncher] Catch SecurityException: ${se.message}")
                        }
                    },
                    denyListener = {
                        DialogUtil.showPermissionDialog(
                            this,
                            R.string.permission_bluetooth,
                            R.string.request_permission_location_bluetooth_enable
                        )
                    }
                )
            }
    }

    /**
     * Called by the receiver when Bluetooth must be turned on. When the permission check returns
     * false, this method only logs. The launcher is passed along, and its callback reaches the
     * same enable request once permissions are granted.
     */
    private fun enableBluetooth() {
        // request 定位與藍芽權限
        val permissionGranted = PermissionManager.checkBluetoothPermissionState(this, bluetoothLauncher)
        if (permissionGranted) {
            LogUtil.d(TAG, "🐥[enableBluetooth] Bluetooth permission granted")
            try {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                launchBluetoothEnableRequest.launch(enableBtIntent)
            } catch (se: SecurityException) {
                LogUtil.w(TAG, "🐥[bluetoothLauncher] Catch SecurityException: ${se.message}")
            }
        } else {
            LogUtil.d(TAG, "🐥[enableBluetooth] Bluetooth permission denied")
        }
    }

    private fun handleSinglePermissionResult(permissionType: PermissionType, granted: Boolean) {
        LogUtil.i(TAG, "[handleSinglePermissionResult] Start --- ${permissionType.name}")
        // The reject listener is built before the state update. Building it can clear the view
        // model's click record, as described at generateRejectListener.
        val onReject = generateRejectListener(permissionType)
        PermissionManager.updatePermissionState(permissionType, granted, onReject)
    }

    private fun handleLocationPermissionResult(permissions: Map<String, Boolean>) {
        LogUtil.d(TAG, "[handleLocationPermissionResult] Start! $permissions")

        // The branches only log which precision was granted; fine location wins when both are
        // present. Handling itself happens in PermissionManager.handleLocationResult below.
        when {
            permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false) -> {
                // Precise location access granted.
                LogUtil.d(TAG, "🐥Fine location access granted.")
            }

            permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false) -> {
                // Only approximate location access granted.
                LogUtil.d(TAG, "🐥Only Coarse location access granted.")
            }

            else -> {
                // No location access granted.
                LogUtil.d(TAG, "🐥No location access granted.")
            }
        }
        // The reject listener is keyed to ACCESS_FINE_LOCATION even when only coarse or no
        // location was granted, so both kinds of location refusal share one click record.
        val onReject = generateRejectListener(PermissionType.ACCESS_FINE_LOCATION)
        PermissionManager.handleLocationResult(permissions, onReject)
    }

    /**
     * A two-step refusal cycle. If the view model's click record differs from this type, the
     * returned lambda shows the explanation dialog, and its "go to settings" action records the
     * type. If it matches, the record is cleared right away, even if the permission was granted,
     * and a silent lambda is returned. Example: camera refused gives the dialog; tapping settings
     * records CAMERA; the next camera result clears it and stays silent; a refusal after that
     * shows the dialog again.
     */
    private fun generateRejectListener(permissionType: PermissionType): (() -> Unit) {
        if (viewModel.clickSettingButton != permissionType) {
            LogUtil.i(TAG, "🩶這是點擊CheckBox後第一次要求")
            return {
                LogUtil.d(TAG, "使用者不同意或是拒絕多次 -> 跳權限說明視窗")
                DialogUtil.showPermissionDialog(this, permissionType) {
                    LogUtil.d(TAG, "點擊「前往設定」")
                    viewModel.setClickRecord(permissionType)
                }
            }
        }
        LogUtil.i(TAG, "🤍使用者從「前往設定」拒絕或僅允許一次, 要求第二次")
        viewModel.clearClickRecord()
        return {
            LogUtil.d(TAG, "還是拒絕 -> 這次不跳說明視窗 ")
        }
    }

    /**
     * setIntent makes later reads of `intent` see this new intent, including clearIntent and a
     * later handleAllStartupIntentCheck. Unlike startup, no startup checks or queued notification
     * routes run here, only the four intent handlers in this order.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.d(TAG, "onNewIntent")
        setIntent(intent)

        handleLoginResultIntent(intent)
        handleWebUrlIntent(intent)
        handleNotifyIntent(intent)
        handleAfterMeetingIntent(intent)
    }

    private fun handleLoginResultIntent(intent: Intent?) {
        // The login error extra is removed once shown, so routing the same intent again does not
        // show the dialog twice.
        val errorMsg = intent?.extras?.getString("isLoginFlowFail")
        if (!errorMsg.isNullOrEmpty()) {
            DialogUtil.showStartActivityDialog(this, errorMsg)
            intent?.removeExtra("isLoginFlowFail")
        }
    }

    private fun handleWebUrlIntent(intent: Intent) {
        // A missing webViewNav extra or an unknown command does nothing. Most commands read their
        // payload from webViewData; only the targets that call clearIntent remove these extras
        // afterwards.
        val path = intent.getStringExtra("webViewNav")
        if (path != null) {
            when (path) {
                "openWebViewWithNavBar" -> {
                    val url = intent.getStringExtra("webViewData")

                    // A single space is passed as the header, so the WebView gets a non-null
                    // header. That is the only difference from the openWebView command.
                    openWebViewFragment(url, " ")
                }

                "openWebView" -> {
                    val url = intent.getStringExtra("webViewData")

                    openWebViewFragment(url)
                }

                "closeWebView" -> {
                    // Closing goes through onBackPressed, so it pops the sub host and closes it
                    // when the placeholder is reached.
                    this.onBackPressed()
                }

                "externalBrowser" -> externalBrowse(url = intent.getStringExtra("webViewData"))
                "healthSync" -> navToHealthSync()
                "appSetting" -> navToAppSetting()
                "healthSyncPermission" -> toHealthSyncPermission()
                "FETSSOBind" -> openSSOLogin()
                "familyCard" -> navToFamilyCard()
                "changePassword" -> navToChangePassword()
                "logout" -> onLogout()
                "deviceSync" -> navToDevice(intent.getStringExtra("webViewData") ?: "1")
                "ssoLoginCode" -> toBindSSOCode(intent.getStringExtra("webViewData"))
                "onPaymentDoneAppointmentOngoing" -> {
                    val appointmentId = intent.getStringExtra("webViewData")
                    onMakeAppointmentDone(appointmentId)
                }

                "onPaymentDoneAppointmentFinish" -> {
                    val appointmentId = intent.getStringExtra("webViewData")
                    onPayAppointmentDone(appointmentId)
                }

                "brokerPageAppointmentFinish" -> {
                    val url = intent.getStringExtra("webViewData")
                    // The two broker commands open the same DSP payment dialog and differ only in
                    // the payment status string they pass.
                    openDspWebView(url, "PAYMENT_APPOINTMENT_FINISH")
                }

                "brokerPageAppointmentOngoing" -> {
                    val url = intent.getStringExtra("webViewData")
                    openDspWebView(url, "PAYMENT_APPOINTMENT_NOT_FINISH")
                }
            }
        }
    }

    private fun toBindSSOCode(code: String?) {
        LogUtil.d(TAG, "[toBindSSOCode] Start")
        // A null or empty code is ignored. Otherwise the binding result arrives later through the
        // bindSSOStatus observer set up in initViewModel.
        if (!code.isNullOrEmpty()) {
            viewModel.bindSSOAccount(code)
        }
    }

    private fun handleNotifyIntent(intent: Intent) {
        // getNotificationRoute gives null when the intent carries no route, and then nothing is
        // dispatched.
        intent.getNotificationRoute()?.let { route ->
            NotificationRouter.handle(this, route)
        }
    }

    private fun handleAfterMeetingIntent(intent: Intent?) {
        // From API 33 the typed getParcelableExtra overload is used. Older versions use the
        // untyped call with a safe cast, so an extra of another type becomes null rather than
        // throwing.
        val pendingAppointment: Appointment? = if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("argsAppointmentPendingPayment", Appointment::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("argsAppointmentPendingPayment") as? Appointment
            }
        } else {
            null
        }
        val highlightAppointmentId = intent?.getStringExtra("argsAppointmentEndId")

        // A pending-payment appointment takes priority: it opens the pending-payment page and
        // passes the ended appointment id as the highlight. Only when none is present does the
        // rating survey flow run.
        when {
            pendingAppointment != null -> {
                LogUtil.d(TAG, "🍊[handleAfterMeetingIntent] 以待批價畫面為優先")
                navToPendingPayment(pendingAppointment, highlightAppointmentId)
            }

            else -> {
                LogUtil.d(TAG, "🍊[handleAfterMeetingIntent] 直接進入星級評價流程")
                // The id is stored even when null, replacing any earlier value. The survey request
                // is sent only for a non-empty id, and its result arrives through the
                // getRatingSurveyState observer.
                viewModel.appointmentEndId = highlightAppointmentId
                if (!highlightAppointmentId.isNullOrEmpty()) {
                    viewModel.getRatingSurveyState()
                }
            }
        }
    }

    /**
     * Runs at the end of checkStartupEvent, after checkForcePasswordChange has set
     * hasHandledStartupCheck. That makes the queued-notification step effective here, unlike in an
     * onStart that happens before the checks pass.
     */
    fun handleAllStartupIntentCheck() {
        LogUtil.i(TAG, "[handleAllStartupCheck] Start")
        handleLoginResultIntent(intent)
        handleWebUrlIntent(intent)
        handleOpenPageFromNotification()
        handleNotifyIntent(intent)
        handleAfterMeetingIntent(intent)
    }

    /**
     * Each check returns false after it has opened a blocking page or dialog, and the chain stops
     * there. Calling it again restarts from the first check. Example: no pending agreement, a
     * complete profile and no forced change select the Home tab; a pending mohweAgreement then
     * shows the invite dialog and leaves intent routing undone.
     */
    fun checkStartupEvent() {
        if (!checkPendingAgreement()) return

        if (!checkProfileCompletion()) return

        if (!checkForcePasswordChange()) return

        if (!checkInviteEventDialog()) return

        handleAllStartupIntentCheck()
    }

    private fun handleOpenPageFromNotification() {
        // Routes queued before the startup checks pass stay queued for the next call, which comes
        // in onStart or handleAllStartupIntentCheck.
        if (!hasHandledStartupCheck) return
        NotificationRouteManager.consumeIfQueued(this)
    }

    private fun checkPendingAgreement(): Boolean {
        LogUtil.i(TAG, "[checkPendingAgreement] Start")
        // Any non-null pendingAgreement opens the agreement sub page and blocks the rest of the
        // chain.
        val isPendingAgreement = App.getInstance().userData.pendingAgreement != null
        if (isPendingAgreement) {
            showSubFragment(R.id.action_to_agreement)
            return false
        }
        return true
    }

    private fun checkProfileCompletion(): Boolean {
        LogUtil.i(TAG, "[isProfileComplete] Start")
        // Despite its name, this value is true when the profile is missing something: an empty
        // first name, birthday or identification number, or an UNKNOWN identification type. The
        // log prints its negation.
        val profileComplete =
            (App.getInstance().userData.firstName.isEmpty() ||
                    App.getInstance().userData.birthday.isEmpty() ||
                    (App.getInstance().userData.identificationType == IdentificationType.UNKNOWN) ||
                    (App.getInstance().userData.identificationNo.isEmpty()))

        LogUtil.d(
            TAG, "[isProfileComplete] profileComplete = ${!profileComplete}" +
                    "name: ${App.getInstance().userData.firstName} " +
                    "birthDay: ${App.getInstance().userData.birthday}" +
                    "identificationType: ${App.getInstance().userData.identificationType}" +
                    "identificationNo: ${App.getInstance().userData.identificationNo}"
        )

        if (profileComplete) {
            showSubFragment(R.id.action_to_updateProfile)
            return false
        }
        return true
    }

    private fun checkForcePasswordChange(): Boolean {
        LogUtil.i(TAG, "[isForceChangePassword] Start")
        val isForceChangePassword = App.getInstance().userData.forceChangePassword

        // The forced password change is shown only when the flag is set and there is no DSP
        // refresh token. A user with that token passes even with the flag set.
        return if (
            isForceChangePassword &&
            AppProperty.getDspRefreshToken().isEmpty()
        ) {
            showSubFragment(R.id.action_to_forceChangePassword)
            false
        } else {
            // Passing this check marks startup as handled and selects the Home tab. This happens
            // before the invite check runs, so Home is already shown beneath any invite dialog.
            hasHandledStartupCheck = true
            navToMainPage(MainFragmentType.Home)
            true
        }
    }

    private fun checkInviteEventDialog(): Boolean {
        // A non-null mohweAgreement shows InviteEventDialog and stops intent routing for this
        // pass.
        val needMohweAgreement = App.getInstance().userData.mohweAgreement != null
        if (needMohweAgreement) {
            InviteEventDialog.newInstance().show(supportFragmentManager, "InviteEventDialog")
            return false
        }
        return true
    }

    /**
     * Ends by running the startup chain while onCreate is still in progress, after the view model
     * and global observers are ready.
     */
    private fun initNavigation() {
        homeFragment = HomeFragment.newInstance()
        outpatientFragment = OutpatientFragment.newInstance()
        consultFragment = ConsultFragment.newInstance()
        settingFragment = SettingFragment.newInstance()

        try {
            // Both hosts come from the layout by the ids in NavFragmentType. If either lookup
            // fails or has the wrong type, the app restarts from LaunchActivity and the startup
            // chain is skipped.
            mainNavHostFragment =
                supportFragmentManager.findFragmentById(NavFragmentType.Main.id) as NavHostFragment
            subNavHostFragment =
                supportFragmentManager.findFragmentById(NavFragmentType.Sub.id) as NavHostFragment
        } catch (e: Exception) {
            LogUtil.w("Language", "App is stop process.....to restart app")
            startActivity(Intent(this, LaunchActivity::class.java))
            finish()
            return
        }

        // bottom tab
        binding.navView.setOnItemSelectedListener { menuItem ->
            LogUtil.d(TAG, "🦊[setOnItemSelectedListener] menuItem = ${menuItem.title}")
            when (menuItem.itemId) {
                MainFragmentType.Home.menuId -> TrackingHelper.click("首頁", "tab")
                MainFragmentType.Outpatient.menuId -> TrackingHelper.click("健保門診", "tab")
                MainFragmentType.Consult.menuId -> TrackingHelper.click("健康諮詢", "tab")
                MainFragmentType.Setting.menuId -> TrackingHelper.click("我的設定", "tab")
            }

            val type = MainFragmentType.getType(menuItem.itemId)
            when (type) {
                MainFragmentType.Home -> TrackingHelper.click("HomePage")
                MainFragmentType.Outpatient -> TrackingHelper.click("OutpatientPage")
                MainFragmentType.Consult -> TrackingHelper.click("ConsultPage")
                MainFragmentType.Setting -> TrackingHelper.click("SettingPage")
                null -> Unit
            }

            type?.let {
                switchMainPage(it)
            }
            true
        }

        // Sub NavHost Fragment
        subNavHostFragment.findNavController()
            .addOnDestinationChangedListener { _, destination, _ ->
                LogUtil.i(TAG, "🦊[addOnDestinationChangedListener] destination = ${destination.label}")
            }

        checkStartupEvent()
    }

    /**
     * Compares the fragment that belongs to the selected tab with viewModel.currentFragment.
     * Example: Setting is selected but homeFragment is current, so it switches to Setting. With no
     * current fragment nothing is fixed. When Home is already correct, appointment data is
     * refetched and any exception is only logged.
     */
    fun ensureMainTabIsSynced() {
        val selectedItemId = binding.navView.selectedItemId
        val selectedType = MainFragmentType.getType(selectedItemId)
        val currentFrag = viewModel.currentFragment.value

        val expectedFragment = when (selectedType) {
            MainFragmentType.Home -> homeFragment
            MainFragmentType.Outpatient -> outpatientFragment
            MainFragmentType.Consult -> consultFragment
            MainFragmentType.Setting -> settingFragment
            else -> null
        }
        LogUtil.d(
            TAG,
            "🧭 [ensureMainTabIsSynced] selectedType = $selectedType, currentFragment = $currentFrag, expectedFragment = $expectedFragment"
        )

        // When navToMainPage posts a tab change, this runs before the posted selection takes
        // effect. It therefore checks against the tab that was selected before that change.
        if (expectedFragment != null && currentFrag != expectedFragment && currentFrag != null) {
            LogUtil.w(TAG, "🧭 [ensureMainTabIsSynced]Fragment mismatch! Fixing to: $selectedType")
            switchMainPage(selectedType ?: MainFragmentType.Home)
        } else {
            LogUtil.d(TAG, "🧭 [ensureMainTabIsSynced]Fragment already correct: $selectedType")
            // 如果當前是 homeFragment，但不是從 mismatch 修正而來
            if (expectedFragment == homeFragment) {
                try {
                    homeFragment.fetchAppointmentData()
                } catch (e: Exception) {
                    LogUtil.w(TAG, "🐥[ensureMainTabIsSynced] fetchAppointmentData error: ${e.message}")
                }
            }
        }
    }

    fun getCurrentDirection(): String? {
        // Returns the current sub destination's label as text, or null when there is none. Labels
        // are compared with string resources from SubFragmentType elsewhere.
        return subNavHostFragment.findNavController().currentDestination?.label?.toString()
    }

    fun closeSubFragment() {
        LogUtil.i(TAG, "======[closeSubFragment] Start======")
        val placeHolder = getString(SubFragmentType.PlaceHolder.label)
        val currentDirection = getCurrentDirection()
        // The sub host is reset to the placeholder before being hidden. onBackPressed treats the
        // placeholder as an empty sub host, so the next back press is skipped there.
        if (currentDirection != placeHolder) {
            subNavHostFragment.findNavController().navigate(HomeNavDirections.actionToPlaceholder())
        }

        val fragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // Shows the tab fragment again in case showSubFragment hid it with fromHome set.
        viewModel.currentFragment.value?.let { transaction.show(it) }
        transaction.show(mainNavHostFragment)
        transaction.hide(subNavHostFragment)
        // commit is asynchronous, so the visibility change lands on a later frame, while the
        // navigation above happens at once.
        transaction.commit()

        printFragmentState()
        LogUtil.d(TAG, "======[closeSubFragment] Done======")
    }

    /**
     * Used by the startup chain. It navigates by action id, does not touch navHostHomeSub's view
     * visibility, and leaves the current tab fragment shown inside the hidden main host.
     */
    fun showSubFragment(action: Int, bundle: Bundle? = null) {
        LogUtil.d(TAG, "[showSubFragment] Start")
        val transaction: FragmentTransaction =
            supportFragmentManager.beginTransaction()

        transaction.show(subNavHostFragment)
        transaction.hide(mainNavHostFragment)
        transaction.commit()

        subNavHostFragment.findNavController().navigate(action, bundle)

        printFragmentState()
        LogUtil.d(TAG, "[showSubFragment] Done")
    }

    fun showSubFragment(navDirections: NavDirections, fromHome: Boolean = false) {
        LogUtil.d(TAG, "[showSubFragment] Start")
        val transaction = supportFragmentManager.beginTransaction()

        // 顯示 Fragment
        binding.navHostHomeSub.isVisible = true
        transaction.show(subNavHostFragment)

        // With fromHome the current tab fragment is hidden as well; closeSubFragment shows it
        // again.
        if (fromHome) {
            viewModel.currentFragment.value?.let { transaction.hide(it) }
        }
        transaction.hide(mainNavHostFragment)
        transaction.commit()

        subNavHostFragment.findNavController().navigate(navDirections)
        // 列印FragmentState
        printFragmentState()
        LogUtil.d(TAG, "[showSubFragment] Done")
    }

    /**
     * Closes any open sub page, then selects the requested tab. A null page only closes the sub
     * page and runs the sync check.
     */
    fun navToMainPage(page: MainFragmentType? = null) {
        LogUtil.i(TAG, "[navToMainPage] $page Start")
        printFragmentState()
        if (!subNavHostFragment.isHidden) {
            closeSubFragment()
        }

        val currentFragmentType = MainFragmentType.getType(binding.navView.selectedItemId)
        LogUtil.d(TAG, "[navToMainPage] currentTab = $currentFragmentType")

        page?.let {
            when (currentFragmentType != page) {
                true -> {
                    // The selection change is posted, so the item-selected listener, and through
                    // it switchMainPage, runs on a later frame.
                    binding.navView.post {
                        binding.navView.selectedItemId = page.menuId
                    }
                }

                false -> {
                    // 點選同一個tab, 手動呼叫一次, 不然不會有反應
                    switchMainPage(page)
                }
            }
        }
        ensureMainTabIsSynced()
        LogUtil.i(TAG, "[navToMainPage] $page Done")
    }

    override fun onBackPressed() {
        LogUtil.i(TAG, "[onBackPressed] Start")
        printFragmentState()
        // With no sub page open, back goes to the default handling. When this was reached from a
        // direct call, the dispatcher callback from onCreate re-enters this method once with
        // itself turned off, and the second pass gets the default behaviour, normally finishing
        // the activity.
        if (subNavHostFragment.isHidden) {
            LogUtil.i(TAG, "[onBackPressed]Main Host - onBackPressed")
            super.onBackPressed()
        } else {
            val currentDirection = getCurrentDirection()
            // A sub host showing only the placeholder is left as it is, so back does nothing while
            // it is visible.
            if (currentDirection == getString(SubFragmentType.PlaceHolder.label)) {
                LogUtil.i(TAG, "[onBackPressed]Sub Host - PlaceHolder - skip")
            } else {
                // After a successful pop, landing on the placeholder or the AuthorizationSuccess
                // label closes the sub host. A false pop means the back stack had nothing left to
                // pop, and the sub host is closed.
                val popBack = subNavHostFragment.navController.popBackStack()
                if (popBack) {
                    val newDirection = getCurrentDirection()
                    LogUtil.i(TAG, "[onBackPressed]Sub Host - popBackStack")
                    LogUtil.i(TAG, "[onBackPressed]Sub Host - newDirection = $newDirection")
                    if (newDirection == getString(SubFragmentType.PlaceHolder.label)) {
                        closeSubFragment()
                    }
                    if (newDirection == getString(SubFragmentType.AuthorizationSuccess.label)) {
                        closeSubFragment()
                    }
                } else {
                    LogUtil.i(TAG, "[onBackPressed]Sub Host - close Sub Page")
                    closeSubFragment()
                }
            }
        }

        printFragmentState()
        LogUtil.i(TAG, "[onBackPressed] Done")
    }

    /**
     * The when covers every enum value, so each type maps to one of the four fragments made in
     * initNavigation.
     */
    private fun switchMainPage(mainFragmentType: MainFragmentType) {
        LogUtil.i(TAG, "[switchMainPage] $mainFragmentType Start")
        val tag = mainFragmentType.tag
        val fragment: HomeBaseFragment = when (mainFragmentType) {
            MainFragmentType.Home -> homeFragment
            MainFragmentType.Outpatient -> outpatientFragment
            MainFragmentType.Consult -> consultFragment
            MainFragmentType.Setting -> settingFragment
        }

        val fragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()

        // 隱藏目前的顯示
        viewModel.currentFragment.value?.let {
            LogUtil.d(TAG, "[switchFragment] hide $it")
            transaction.hide(it)
        }
        if (!fragment.isAdded) {
            LogUtil.d(TAG, "[switchFragment] add $fragment")
            // On first use the fragment is added to the main container with its class's simple
            // name as its tag.
            transaction.add(NavFragmentType.Main.id, fragment, fragment.javaClass.simpleName)
        } else {
            LogUtil.d(TAG, "[switchFragment] show $fragment")
            transaction.show(fragment)
        }

        // currentFragment is updated before commit, which runs asynchronously. Readers such as
        // closeSubFragment therefore see the new tab before it is drawn.
        viewModel.setCurrentFragment(fragment)
        transaction.commit()
        LogUtil.i(TAG, "[switchMainPage] $mainFragmentType Done")
    }

    fun initViewModel() {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // Each observer here takes contentIfNotHandled and skips null, so a given event is acted
        // on once.
        viewModel.bindSSOStatus.observe(this) { event ->
            event?.contentIfNotHandled?.let { state ->
                LogUtil.d(TAG, "[bindSSOStatus] state = $state")
                // The window blocks touches only while the state is LoggingIn; every other state,
                // including ones ignored below, lifts the block.
                isLoading(state is LoginManager.LoginStatus.LoggingIn)
                when (state) {
                    is LoginManager.LoginStatus.Success -> {
                        reloadSettingFragment()
                    }

                    is LoginManager.LoginStatus.FailOnXMPP -> {
                        reloadSettingFragment(state.errorMsg)
                    }

                    is LoginManager.LoginStatus.FailOnLogin -> {
                        // Both login and profile failures send the user to the login page, which
                        // finishes this activity.
                        toLoginPage(state.errorMsg)
                    }

                    is LoginManager.LoginStatus.FailOnProfile -> {
                        toLoginPage(state.errorMsg)
                    }

                    else -> {

                    }
                }
            }
        }

        PermissionManager.permissionState.observe(this) {
            LogUtil.i("ForObserve", "[observe] permissionState: $it")
        }

        viewModel.replyInviteState.observe(this) {
            val state = it?.contentIfNotHandled ?: return@observe
            LogUtil.d(TAG, "[replyInviteState] state = $state")
            when (state) {
                is LoadApiState.Success -> {
                    // 先打開vidyo
                    toMeetingPage()
                }

                is LoadApiState.Fail -> DialogUtil.showErrorAlertDialog(this, state.errorMsg)
                else -> Unit
            }
        }

        // The meeting-room trigger is handled exactly like an invite reply: success opens the
        // meeting activity and failure shows an error dialog.
        viewModel.triggerMeetingRoomState.observe(this) {
            val state = it?.contentIfNotHandled ?: return@observe
            LogUtil.d(TAG, "[replyInviteState] state = $state")
            when (state) {
                is LoadApiState.Success -> {
                    // 先打開vidyo
                    toMeetingPage()
                }

                is LoadApiState.Fail -> DialogUtil.showErrorAlertDialog(this, state.errorMsg)
                else -> Unit
            }
        }

        // The request is made before the observer is added. LiveData hands its latest value to a
        // new observer, so a result that arrives early still reaches it.
        viewModel.getMeasureCategory()
        viewModel.getMeasureCategoryStatus.observe(this) {
            val state = it?.contentIfNotHandled ?: return@observe
            when (state) {
                is LoadApiState.Success -> {
                    launchToSyncHealthData()
                }

                is LoadApiState.Fail -> {

                    LogUtil.d(TAG, "[getMeasureCategoryStatus] fail: ${state.errorMsg}")
                    // Failure still starts health sync, so launchToSyncHealthData runs whether the
                    // category fetch succeeds or fails.
                    launchToSyncHealthData()
                }

                else -> Unit
            }
        }

        // Health Connect
        viewModel.healthConnectState.observe(this) {
            val state = it?.contentIfNotHandled ?: return@observe
            when (state) {
                is HealthConnectAppState.Authorized -> {
                    LogUtil.d(TAG, "[healthConnectPermissionGranted] Authorized: ${state.hashMap}")
                    // Only the keys whose value is true are sent for syncing. Example: {A=true,
                    // B=false} sends [A].
                    viewModel.getHealthDataSyncStatus(state.hashMap.filterValues { it }.keys.toList())
                }

                is HealthConnectAppState.NotAuthorized -> {
                    LogUtil.d(TAG, "[healthConnectPermissionGranted] NotAuthorized")
                    if (state.isDenied) {
                        LogUtil.d(TAG, "[healthConnectPermissionGranted] Denied")
                        val healthConnectSettings = Intent().apply {
                            action = HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS
                        }
                        startActivity(healthConnectSettings)
                    }
                }

                is HealthConnectAppState.Available -> {
                    LogUtil.d(TAG, "[healthConnectPermissionGranted] Available")
                    // The permission result is handled by healthConnectPermissionRequest, defined
                    // near the top of the class.
                    healthConnectPermissionRequest.launch(HealthConnectManager.HEALTH_CONNECT_PERMISSIONS)
                }

                is HealthConnectAppState.Unavailable -> {
                    LogUtil.d(TAG, "[healthConnectPermissionGranted] Unavailable")
                    // Both unavailable states show their dialog only when showHint is set;
                    // otherwise they fail silently.
                    if (state.showHint) {
                        DialogUtil.showFullErrorMsgDialog(
                            this,
                            R.string.health_data_sync_fail,
                            R.string.health_connect_error_not_accessible
                        )
                    }
                }

                is HealthConnectAppState.RequiredUpdate -> {
                    LogUtil.d(TAG, "[healthConnectPermissionGranted] RequiredUpdate")
                    if (state.showHint) {
                        DialogUtil.showFullErrorMsgDialog(
                            this,
                            R.string.health_data_sync_fail,
                            R.string.health_connect_error_not_download
                        )
                    }
                }
                else -> Unit
            }
        }

        // Every sync outcome is only logged; no user-facing handling happens here.
        viewModel.getHealthDataSyncStatus.observe(this) {
            when (val state = it?.contentIfNotHandled ?: return@observe) {
                is HealthConnectManager.HealthDataSyncStatus.Loading -> Unit
                is HealthConnectManager.HealthDataSyncStatus.Success -> {
                    LogUtil.d(TAG, "[getHealthDataSyncStatus] Success")
                }

                is HealthConnectManager.HealthDataSyncStatus.Fail -> {
                    LogUtil.d(TAG, "[getHealthDataSyncStatus] Fail ${state.errorMsg}")
                }

                is HealthConnectManager.HealthDataSyncStatus.FailToSync -> {
                    LogUtil.d(TAG, "[getHealthDataSyncStatus] FailToSync ${state.errorMsg}")
                }

                is HealthConnectManager.HealthDataSyncStatus.FailToDashBoard -> {
                    LogUtil.d(TAG, "[getHealthDataSyncStatus] FailToDashBoard ${state.errorMsg}")
                }
                else -> Unit
            }
        }

        App.getInstance().deviceList.observe(this) {
            LogUtil.d(TAG, "[deviceList] $it")
        }

        App.getInstance().ioTDeviceList.observe(this) {
            LogUtil.d(TAG, "[ioTDeviceList] $it")
        }

        App.getInstance().bleDeviceList.observe(this) {
            LogUtil.d(TAG, "[bleDeviceList] $it")
        }

        App.getInstance().rossMaxDeviceList.observe(this) {
            LogUtil.d(TAG, "[rossMaxDeviceList] $it")
        }

        App.getInstance().rocheDeviceList.observe(this) {
            LogUtil.d(TAG, "[bleDeviceList] $it")
        }

        // The announcement is requested only when the app-wide isAnnouncementGot check is false.
        // The observer below is added either way.
        if (!App.getInstance().isAnnouncementGot()) {
            viewModel.getAnnouncement()
        }
        viewModel.getAnnouncementState.observe(this) {
            val state = it?.contentIfNotHandled ?: return@observe
            LogUtil.d(fileUtiTag, "[getAnnouncementState] $state")
            when (state) {
                is LoadApiState.Success -> {
                    (state.data as AnnouncementData?)?.let { data ->
                        showAnnouncementDialog(data)
                    }
                }

                is LoadApiState.Empty -> {
                }

                is LoadApiState.Fail -> {
                    DialogUtil.showFullErrorMsgDialog(this, errorMsg = state.errorMsg)
                }

                else -> {

                }
            }
        }

        viewModel.getRatingSurveyState.observe(this) {
            val state = it?.contentIfNotHandled ?: return@observe
            when (state) {
                is LoadApiState.Success -> {
                    // Success without data means there is no survey to show.
                    if (state.data != null) {
                        showRatingAppDialog(state.data as RatingAppData)
                    } else {
                        // 沒有需要顯示的星級調查問卷
                        LogUtil.d(TAG, "[getRatingSurveyState] no survey dialog to show")
                    }

                }

                is LoadApiState.Fail -> {
                    DialogUtil.showFullErrorMsgDialog(this, errorMsg = state.errorMsg)
                }

                else -> {}
            }
        }
    }

    private fun toMeetingPage() {
        val launchIntent = Intent(this, MibevoActivity::class.java).apply {
            // FLAG_ACTIVITY_NEW_TASK is set on the meeting activity's launch intent.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(launchIntent)
    }

    private fun initGlobalObserver() {
        // These global events can be seen by several activities. Each one is cleared right after
        // it is taken, and only the activity that App reports as current acts on it.
        GlobalEventManager.forceLogoutEvent.observe(this) { event ->
            event?.contentIfNotHandled?.let { timestamp ->
                LogUtil.i(TAG, "[Observe] 🔥forceLogoutEvent: $timestamp")
                LogUtil.d(TAG, "[Observe] currentActivity = ${App.getInstance().currentActivity}")
                GlobalEventManager.clearForceLogoutEvent()

                if (App.getInstance().currentActivity == this) {
                    LogUtil.i(TAG, "[Observe] start to logout")
                    lifecycleScope.launch {
                        // The forced logout runs in lifecycleScope, so it is cancelled if this
                        // activity is destroyed first.
                        ForceLogoutTask(timestamp, this@HomeActivity).run()
                    }
                } else {
                    LogUtil.i(TAG, "[Observe] skip handling.")
                }
            }
        }

        GlobalEventManager.meetingCallEvent.observe(this) { event ->
            event?.contentIfNotHandled?.let { timestamp ->
                LogUtil.i(TAG, "[Observe] 🔥meetingCallEvent: $timestamp")
                LogUtil.d(TAG, "[Observe] currentActivity = ${App.getInstance().currentActivity}")

                GlobalEventManager.clearMeetingCallEvent()
                if (App.getInstance().currentActivity == this) {
                    LogUtil.i(TAG, "[Observe] start to show calling dialog")
                    viewModel.handleCallingEvent(this, timestamp)
                } else {
                    LogUtil.i(TAG, "[Observe] skip handling.")
                }
            }
        }
    }

    /**
     * Does anything only when the current tab is SettingFragment. It looks the fragment up by the
     * Setting tag, falls back to a new instance, and calls initView. The error message is only
     * logged.
     */
    private fun reloadSettingFragment(errorMessage: String? = "") {
        LogUtil.d(TAG, "reloadHomePage: $errorMessage")
        val currentFragment = viewModel.currentFragment.value
        if (currentFragment is SettingFragment) {
            val settingFragment =
                supportFragmentManager.findFragmentByTag(MainFragmentType.Setting.tag)
                    ?: SettingFragment.newInstance()
            (settingFragment as SettingFragment).initView()
        }
    }

    /**
     * A null or empty uri is ignored. fromHome is always true here, so the current tab fragment is
     * hidden under the web page.
     */
    fun openWebViewFragment(uri: String?, header: String? = null, hasToken: Boolean = false) {
        LogUtil.d(TAG, "[openWebViewFragment]")
        if (!uri.isNullOrEmpty()) {
            showSubFragment(
                HomeNavDirections.actionToWebView(
                    url = uri,
                    header = header,
                    hasToken = hasToken,
                ),
                true
            )
        }
    }

    /**
     * Opens as a dialog rather than a sub page, so the sub host and tab state stay unchanged.
     */
    private fun openDspWebView(url: String?, paymentStatus: String?) {
        LogUtil.d(TAG, "[openDspWebView]")
        if (!url.isNullOrEmpty()) {
            WebViewDialog.newInstance(
                url = url,
                header = getString(R.string.dsp_payment),
                closeByPhrHost = true,
                paymentStatus = paymentStatus
            ).show(supportFragmentManager, "WebViewDialog")
        }
    }

    private fun toHealthSyncPermission() {
        // The intent is cleared first so routing the same intent again cannot reopen the Health
        // Connect settings flow.
        clearIntent()
        LogUtil.d("WebView", " toHealthSync()")
        viewModel.launchHealthConnectSetting(this)
    }

    private fun launchToSyncHealthData() {
        // Requires non-zero weight and height. The app-wide launchToSyncHealthData flag limits the
        // check to once per App instance. Example: weight 60 with height 0 skips the check and
        // leaves the flag false, so a later call can still start it.
        val hasBaseData = App.getInstance().userData.weight != 0f && App.getInstance().userData.height != 0f
        LogUtil.d(
            TAG,
            "[launchToSyncHealthData] weight = ${App.getInstance().userData.weight}/ height = ${App.getInstance().userData.height}"
        )
        if (!App.getInstance().launchToSyncHealthData && hasBaseData) {
            LogUtil.d(TAG, "[launchToSyncHealthData] start")
            viewModel.checkHealthConnectClient(this)
            App.getInstance().launchToSyncHealthData = true
        }
    }

    fun toLoginPage(errorMessage: String? = "") {
        LogUtil.d(TAG, "toLoginPage: $errorMessage")
        val launchIntent = Intent(this, LoginActivity::class.java)
        // The error travels under the isForceLogout key, and only when non-empty; a null or empty
        // message adds no extra.
        if (!errorMessage.isNullOrEmpty()) {
            launchIntent.putExtra("isForceLogout", errorMessage)
        }
        startActivity(launchIntent)
        // The screen is finished after starting login, so back from the login page does not return
        // here.
        finish()
    }

    fun onLogout() {
        LogUtil.d(TAG, "onLogout")
        // The intent is cleared first so a replayed logout command cannot trigger a second logout.
        clearIntent()
        lifecycleScope.launch {
            LoginManager.getInstance()
                .logout(LoginManager.LogoutSituationType.LOGOUT_MANUAL_OR_LOGIN_FAIL) {
                    toLoginPage(null)
                }
        }
    }

    fun externalBrowse(url: String?) {
        LogUtil.i(TAG, "[externalBrowse]$url")
        // Invalid URLs and a missing browser make startActivity throw; the exception is caught and
        // only logged.
        clearIntent()
        if (!url.isNullOrEmpty()) {
            // 外部瀏覽器開啟
            try {
                val openBowserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(openBowserIntent)
            } catch (e: Exception) {
                LogUtil.i("WebView", "[externalBrowse]$ error: ${e.message}")
            }
        }
    }

    fun openSSOLogin() {
        val dialog = LoginSSODialog.newInstance()
        dialog.show(supportFragmentManager, "LoginSSODialog")
    }

    fun getMeetingReservation(uuid: String?) {
        // A null uuid is ignored; results are handled through the view model.
        if (uuid == null) return
        viewModel.getReservation(uuid)
    }

    fun printFragmentState() {
        val fragments = supportFragmentManager.fragments
        // The log header names the host type of the last fragment in the activity's fragment
        // manager, as resolved by NavFragmentType.getType.
        val ft = fragments.last()
        LogUtil.i(TAG, "------[Fragment] print Start: ${NavFragmentType.getType(ft.id)}------")
        val currentDestination = getCurrentDirection()
        LogUtil.d(TAG, "[Fragment] subNav currentDestination = $currentDestination")

        val fragmentsSub = subNavHostFragment.childFragmentManager.fragments
        fragmentsSub.forEachIndexed { index, frag ->
            LogUtil.d(TAG, "[Fragment] subNav ($index) ${frag.javaClass.simpleName} visible: ${frag.isVisible}")
        }

        LogUtil.d(TAG, "🌷[Fragment] subNav size = ${subNavHostFragment.childFragmentManager.fragments.size}")
        LogUtil.i(TAG, "------[Fragment] print End------")
    }

    fun navToHealthSync() {
        LogUtil.d(TAG, "navToHealthSync")
        navToHealthResource(SyncDeviceFragment.HealthResourceType.HEALTH_CONNECT)
    }

    fun navToDevice(data: String) {
        LogUtil.d(TAG, "navToDevice: $data")
        // "2" selects the second device tab; "1" and any other value select the first.
        val type = when (data) {
            "1" -> SyncDeviceFragment.HealthResourceType.DEVICE_TAB_0
            "2" -> SyncDeviceFragment.HealthResourceType.DEVICE_TAB_1
            else -> SyncDeviceFragment.HealthResourceType.DEVICE_TAB_0
        }
        navToHealthResource(type)
    }

    private fun navToHealthResource(type: SyncDeviceFragment.HealthResourceType) {
        LogUtil.d(TAG, "navToHealthResource--$type")
        // Clearing the intent keeps the healthSync or deviceSync command from running again. With
        // fromHome false, the current tab fragment stays shown inside the hidden main host.
        clearIntent()

        val action = HomeNavDirections.actionToSyncDevice(type.typeValue)
        showSubFragment(navDirections = action, false)
    }

    private fun navToAppSetting() {
        LogUtil.d(TAG, "navToAppSetting")
        val detailsIntent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        ).apply {
            // Points the app details screen at this package. NO_HISTORY and EXCLUDE_FROM_RECENTS
            // keep that settings screen out of the back stack and the recents list.
            data = Uri.fromParts("package", App.getInstance().packageName, null)
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
        startActivity(detailsIntent)
    }

    private fun onMakeAppointmentDone(appointmentId: String?) {
        // Posted to the root view so the page change runs on a later frame. A null or blank id
        // means the payment failed.
        binding.root.post {
            if (appointmentId.isNullOrBlank()) {
                showSubFragment(HomeNavDirections.actionToPaymentFail(), false)
            } else {
                showSubFragment(HomeNavDirections.actionToAppointmentSuccess(), false)
            }
        }
    }

    private fun onPayAppointmentDone(appointmentId: String?) {
        if (appointmentId.isNullOrBlank()) {
            showSubFragment(HomeNavDirections.actionToPaymentFail(), false)
        } else {
            // Returning to Home first closes any open sub page, so the result page opens on a
            // fresh sub stack after the success snackbar.
            navToMainPage(MainFragmentType.Home)

            DialogUtil.showSuccessSnackBar(binding.root, getString(R.string.success_payment))
            navToAppointmentResult(appointmentId, false)
        }
    }

    fun navToAppointmentResult(appointmentId: String?, showShareHealthDiary: Boolean) {
        // A missing id shows an error snackbar instead of opening the result page.
        if (appointmentId.isNullOrBlank()) {
            DialogUtil.showAlertSnackBar(binding.root, getString(R.string.error_data_fail_title))
        } else {
            showSubFragment(
                HomeNavDirections.actionToAppointmentResult(
                    Appointment(id = appointmentId),
                    showShareHealthDiary
                ),
                false
            )
        }
    }

    fun navToForwardService(joinCode: String?) {
        val currentPage = getCurrentDirection()
        val targetPage = getString(R.string.label_forward_service)
        val direction = HomeNavDirections.actionToForwardService(joinCode)
        // If the forward-service page is already shown, navigating with launchSingleTop reuses it
        // with the new join code instead of stacking a second copy.
        if (currentPage == targetPage) {
            LogUtil.d("ForwardService", "🔥navToForwardService - same page, update params")
            subNavHostFragment.findNavController().navigate(
                direction,
                NavOptions.Builder().setLaunchSingleTop(true).build()
            )
        } else {
            LogUtil.d("ForwardService", "🔥navToForwardService - navigate to page")
            showSubFragment(direction)
        }
    }

    fun navToChangePassword() {
        LogUtil.d(TAG, "navToChangePassword")
        // Users with a DSP refresh token get an explanation dialog and no password page. That is
        // the same token that lets checkForcePasswordChange pass.
        if(AppProperty.getDspRefreshToken().isNotEmpty()){
            DialogUtil.showDialog(
                this,
                R.drawable.img_alert,
                getString(R.string.error_change_password_sso_title),
                getString(R.string.error_change_password_sso_message),
                getString(R.string.action_already_known),
            )
            return
        }
        showSubFragment(HomeNavDirections.actionToChangePassword(false), true)
    }

    fun navToFamilyCard() {
        LogUtil.d(TAG, "navToFamilyCard")
        showSubFragment(HomeNavDirections.actionToFamilyCard(), true)
    }

    fun navToPendingPayment(appointment: Appointment?, appointmentId: String?) {
        LogUtil.d(TAG, "navToPendingPayment: $appointment")
        // A null appointment opens nothing.
        appointment?.let {
            showSubFragment(
                HomeNavDirections.actionToPendingPayment(
                    it,
                    appointmentId
                ),
                true
            )
        }
    }

    fun showRatingAppDialog(data: RatingAppData) {
        RatingAppDialog.newInstance(data)
            .show(supportFragmentManager, "RatingAppDialog")
    }

    private fun clearIntent() {
        // Empties the extras and resets action, data and flags on the activity's intent. Handlers
        // that read `intent` again, such as a later startup check, then find no command to run.
        intent?.replaceExtras(Bundle())
        intent?.action = ""
        intent?.data = null
        intent?.flags = 0
    }

    private fun isLoading(loading: Boolean) {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the progress bar shows.
        // It stays until a non-loading call clears it.
        if (loading) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            binding.progressBar.visibility = View.VISIBLE
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding.progressBar.visibility = View.GONE
        }
    }

    fun onFilePathCallback(filePath: ValueCallback<Array<Uri?>?>): Boolean {
        return try {
            // Any earlier pending callback is answered with null first. A WebView's file chooser
            // expects its callback to be answered before another request can start.
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = filePath

            imageUri = null
            // Now open file chooser
            openFileChooser()
            // Returning true tells the caller the request is being handled. An exception while
            // opening the chooser returns false.
            true
        } catch (e: Exception) {
            LogUtil.e(TAG, "onFilePathCallback error: ${e.message}")
            false
        }
    }

    private fun openFileChooser() {
        val options = arrayOf(
            getString(R.string.choose_file_from_camera),
            getString(R.string.choose_file_from_gallery),
            getString(R.string.choose_file_from_directory)
        )

        val dialog = MaterialAlertDialogBuilder(
            this,
            R.style.ThemeOverlay_App_MaterialAlertDialog
        )
            .setTitle(getString(R.string.choose_file_title))
            .setItems(options) { _, which ->
                when (which) {
                    // Choice 0 is the camera, 1 the gallery, and any other index the document
                    // picker. If takePicture returns null, imageUri stays null and the camera
                    // result will answer with null.
                    0 -> {
                        val uri: Uri? = takePicture(UploadFileType.WEB_VIEW)
                        if (uri != null) {
                            imageUri = uri
                        }
                    }

                    1 -> openGallery(UploadFileType.WEB_VIEW)
                    else -> openFileDocument(UploadFileType.WEB_VIEW)
                }
            }
            .setOnCancelListener {
                LogUtil.d(TAG, "openFileChooser - onCancelListener")
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = null
            }
            .setOnDismissListener {
                LogUtil.d(TAG, "openFileChooser - onDismissListener")
            }
            .create()
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.d(TAG, "[onActivityResult] requestCode: $requestCode resultCode:$resultCode data: $data")
        // Request codes come from the UploadFileType entries, and the branches are tested in
        // order. WEB_VIEW results answer the pending WebView callback and then clear it. UPLOAD
        // and UPLOAD_AND_REFRESH pass the choice to the view model with the refresh flag false or
        // true. Any other code goes to super.
        when {
            requestCode == UploadFileType.WEB_VIEW.camera -> {
                LogUtil.d(TAG, "[$TAG] WEB_VIEW camera")
                // Only RESULT_OK with a stored imageUri gives a one-item array. Any other case
                // answers with null, so the WebView request still completes.
                val result = if (resultCode != Activity.RESULT_OK || imageUri == null) {
                    null
                } else {
                    arrayOf(imageUri)
                }
                mFilePathCallback?.onReceiveValue(result)
                mFilePathCallback = null
            }

            requestCode == UploadFileType.WEB_VIEW.document -> {
                val uri = data?.data
                LogUtil.d(TAG, "[$TAG] WEB_VIEW document: $uri , resultCode: $resultCode")
                val result: Array<Uri?>? = if (resultCode != RESULT_OK || data == null || uri == null) {
                    null
                } else {
                    arrayOf(uri)
                }
                mFilePathCallback?.onReceiveValue(result)
                mFilePathCallback = null
            }

            requestCode == UploadFileType.UPLOAD.camera -> {
                LogUtil.d(TAG, "[$TAG] UPLOAD camera")
                // The camera branches pass no Uri. ChooseFileState.FileFromCamera is sent only on
                // RESULT_OK, and a cancelled capture sends nothing.
                if (resultCode == RESULT_OK) {
                    viewModel.setFileChoose(false, ChooseFileState.FileFromCamera)
                }
            }

            requestCode == UploadFileType.UPLOAD.document -> {
                LogUtil.d(TAG, "[$TAG] UPLOAD document: ${data?.data} , resultCode: $resultCode")
                // A document result reaches the view model only when it is RESULT_OK and has a
                // non-null data Uri.
                if (resultCode == RESULT_OK && data != null) {
                    val uriDocument = data.data
                    if (uriDocument != null) {
                        viewModel.setFileChoose(false, ChooseFileState.FileFromDocument(uriDocument))
                    }
                }
            }

            requestCode == UploadFileType.UPLOAD_AND_REFRESH.camera -> {
                LogUtil.d(TAG, "[$TAG] UPLOAD_AND_REFRESH camera")
                if (resultCode == RESULT_OK) {
                    viewModel.setFileChoose(true, ChooseFileState.FileFromCamera)
                }
            }

            requestCode == UploadFileType.UPLOAD_AND_REFRESH.document -> {
                LogUtil.d(TAG, "[$TAG] UPLOAD_AND_REFRESH document: ${data?.data} , resultCode: $resultCode")
                if (resultCode == RESULT_OK && data != null) {
                    val uriDocument = data.data
                    if (uriDocument != null) {
                        viewModel.setFileChoose(true, ChooseFileState.FileFromDocument(uriDocument))
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showAnnouncementDialog(announcementData: AnnouncementData) {
        val announcementDialog = AnnouncementDialog.newInstance(announcementData)
        announcementDialog.onEventButtonClick = {
            val hasTitle = if (it.buttonLinkPageNavBar == true) "" else null
            openWebViewFragment(
                uri = it.buttonLink,
                header = hasTitle,
                hasToken = it.buttonLinkToken == true
            )
        }
        announcementDialog.show(supportFragmentManager, "AnnouncementDialog")
    }
}
