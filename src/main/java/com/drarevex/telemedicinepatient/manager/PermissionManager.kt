/*
 * Tracks and requests Android runtime permissions for the app, keeping a cached map from
 * PermissionType to granted state in a LiveData. checkPermissionState reads the real grants for
 * the default set and publishes them. requestPermission then asks only for the entries cached as
 * denied. The activity's launcher results go back through handlePermissionResult,
 * updatePermissionState or handleLocationResult, which merge them into that same cached map. The
 * meeting and Bluetooth checks evaluate their own subsets without publishing them, and
 * arePermissionsGranted treats coarse and fine location as one requirement that either grant
 * satisfies.
 */
package com.drarevex.telemedicinepatient.manager

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil

object PermissionManager {

    const val TAG = "PermissionManager"

    /**
     * Both SDK flags are evaluated once, when the object is first initialized, and the permission
     * strings below depend on them.
     */
    private val afterOS13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    private val afterOS12 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * Below SDK 33 this is empty, and PermissionType.POST_NOTIFICATIONS takes this value, so
     * checkPermissionState reads areNotificationsEnabled instead of the permission on those
     * versions.
     */
    val postNotificationPermission = if (afterOS13) {
        Manifest.permission.POST_NOTIFICATIONS
    } else {
        ""
    }

    /**
     * Below SDK 31 both Bluetooth strings are empty, and checkBluetoothPermissionState counts an
     * empty permission as granted.
     */
    val bluetoothConnectPermission = if (afterOS12) {
        Manifest.permission.BLUETOOTH_CONNECT
    } else {
        ""
    }

    val bluetoothScanPermission = if (afterOS12) {
        Manifest.permission.BLUETOOTH_SCAN
    } else {
        ""
    }

    // 權限與其狀態的映射
    private val defaultMap = mapOf(
        PermissionType.CAMERA to false,
        PermissionType.RECORD_AUDIO to false,
        PermissionType.POST_NOTIFICATIONS to false,
        PermissionType.ACCESS_COARSE_LOCATION to false,
        PermissionType.ACCESS_FINE_LOCATION to false
    )

    /**
     * 只看視訊權限
     * */
    private val meetingMap = mapOf(
        PermissionType.CAMERA to false,
        PermissionType.RECORD_AUDIO to false
    )

    /**
     * 藍芽權限狀態
     * */
    val bluetoothMap = mapOf(
        PermissionType.ACCESS_COARSE_LOCATION to false,
        PermissionType.ACCESS_FINE_LOCATION to false,
        PermissionType.BLUETOOTH_CONNECT to false,
        PermissionType.BLUETOOTH_SCAN to false
    )

    /**
     * postValue hands the value to the main thread later, so permissionState.value can still be
     * null just after initialization, which is why readers fall back to defaultMap or a null-safe
     * chain.
     */
    private val _permissionState = MutableLiveData<Map<PermissionType, Boolean>>().apply { postValue(defaultMap) }

    val permissionState: LiveData<Map<PermissionType, Boolean>> get() = _permissionState

    /**
     * 檢查 CAMERA, RECORD_AUDIO, POST_NOTIFICATIONS, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION 權限狀態
     * */
    fun checkPermissionState(activity: Activity): Boolean {
        LogUtil.i(TAG, "[checkPermissionState]")

        // Copies the template so defaultMap itself stays all false.
        val checkMap = defaultMap.toMutableMap()

        // 逐一檢查每個權限並更新狀態
        checkMap.keys.forEach { permissionType ->
            checkMap[permissionType] = if (permissionType == PermissionType.POST_NOTIFICATIONS && !afterOS13) {
                // OS12 以前的推播以系統通知開關為主
                NotificationManagerCompat.from(activity).areNotificationsEnabled()
            } else {
                // OS13 以後的推播以使用者實際有回應授權為主
                ContextCompat.checkSelfPermission(activity, permissionType.permission) == PackageManager.PERMISSION_GRANTED
            }
        }

        // 檢查所有權限是否已授予
        val isAllGranted = arePermissionsGranted(checkMap)

        // 更新權限狀態並進行日誌記錄
        _permissionState.value = checkMap

        LogUtil.d(TAG, "[checkPermissionState] End! $checkMap")

        return isAllGranted
    }

    /**
     * 會議權限狀態
     * */
    fun checkMeetingPermissionState(activity: Activity): Boolean {
        LogUtil.i(TAG, "[checkMeetingPermissionState]")

        // Only camera and microphone are checked, and unlike checkPermissionState the result is
        // returned but never published to permissionState.
        val checkMap = meetingMap.toMutableMap()

        checkMap.keys.forEach { permissionType ->
            checkMap[permissionType] = ContextCompat.checkSelfPermission(activity, permissionType.permission) == PackageManager.PERMISSION_GRANTED
        }

        // 檢查所有權限是否已授予
        val isAllGranted = arePermissionsGranted(checkMap)

        LogUtil.d(TAG, "[checkPermissionState] End! $checkMap")

        return isAllGranted
    }

    // 檢查所有權限是否已授予
    private fun arePermissionsGranted(permissionMap: Map<PermissionType, Boolean>): Boolean {
        LogUtil.d(TAG, "[arePermissionsGranted] permissionMap: $permissionMap")

        // Each location entry evaluates the same either-or test, so {CAMERA: true, COARSE: false,
        // FINE: true} gives true, while CAMERA false alone gives false.
        val allGranted = permissionMap.all { (permissionType, isGranted) ->
            if (permissionType.isLocation) {
                // 位置權限只要其中一項被允許即可視為允許
                permissionMap[PermissionType.ACCESS_COARSE_LOCATION] == true || permissionMap[PermissionType.ACCESS_FINE_LOCATION] == true
            } else {
                isGranted
            }
        }

        LogUtil.d(TAG, "[arePermissionsGranted] allGranted: $allGranted")

        return allGranted
    }

    /**
     * 大略位置或精準位置任一被允許即可
     * */
    fun checkLocationPermissions(state: Map<PermissionType, Boolean>): Boolean {
        // A missing key counts as denied.
        val coarseLocationGranted = state[PermissionType.ACCESS_COARSE_LOCATION] ?: false
        val fineLocationGranted = state[PermissionType.ACCESS_FINE_LOCATION] ?: false

        LogUtil.d(TAG, "[checkLocationPermissions] Coarse: $coarseLocationGranted, Fine: $fineLocationGranted")

        return coarseLocationGranted || fineLocationGranted
    }

    /**
     * 檢查是否有藍芽權限狀態
     * */
    fun checkBluetoothPermissionState(
        activity: Activity,
        launcher: ActivityResultLauncher<Array<String>>
    ): Boolean {
        LogUtil.i(TAG, "[checkBluetoothPermissionState]")

        // The copy keeps bluetoothMap as an all-false template.
        val checkMap = bluetoothMap.toMutableMap()

        // 逐一檢查每個權限並更新狀態
        checkMap.keys.forEach { permissionType ->
            checkMap[permissionType] = permissionType.permission.isEmpty() || ContextCompat.checkSelfPermission(activity, permissionType.permission) == PackageManager.PERMISSION_GRANTED
        }

        // 檢查所有權限是否已授予
        val isAllGranted = arePermissionsGranted(checkMap)

        LogUtil.d(TAG, "[checkBluetoothPermissionState] End! $checkMap")

        if (isAllGranted) {
            return true
        } else {
            // Every denied type is requested, even a location one whose partner is granted: with
            // COARSE true, FINE false and CONNECT false, the request is [FINE, CONNECT].
            val requestPermission = checkMap.filterValues { !it }.keys.map { it.permission }.filter { it.isNotEmpty() }.toList()

            // An empty string counts as granted above, so it never ends up in this list.
            if (requestPermission.isNotEmpty()) {
                launcher.launch(requestPermission.toTypedArray())
            }

            // False only means not yet granted, and the user's answer arrives later through the
            // launcher's callback.
            return false
        }
    }

    /**
     * 詢問權限 - 多重權限
     * */
    fun requestPermission(launcher: ActivityResultLauncher<Array<String>>) {
        LogUtil.d(TAG, "[Request multiple Permission] current permissionState = ${permissionState.value}")

        // Works from the cached state, not a fresh check, so checkPermissionState should run
        // first, and a still-null value launches nothing.
        val requestPermission = permissionState.value?.filterValues { !it }?.keys?.map { it.permission }?.filter { it.isNotEmpty() }?.toList()

        LogUtil.d(TAG, "[Request multiple Permission] START! $requestPermission")

        if (!requestPermission.isNullOrEmpty()) {
            launcher.launch(requestPermission.toTypedArray())
        }
    }

    /**
     * 詢問權限 - 單一權限
     * */
    fun requestPermission(
        launcher: ActivityResultLauncher<String>,
        permissionType: PermissionType
    ) {
        LogUtil.d(TAG, "[Request single Permission] START! $permissionType")

        // Launches without consulting the cached state.
        launcher.launch(permissionType.permission)
    }

    /**
     * 詢問重要通知權限
     * */
    fun requestNotification(
        activity: Activity,
        launcher: ActivityResultLauncher<String>
    ) {
        LogUtil.d(TAG, "[Request notification Permission] START!")

        // Before SDK 33 there is no runtime notification permission to request, so the user is
        // sent to DialogUtil.toNotificationSettingPage instead.
        if (afterOS13) {
            launcher.launch(PermissionType.POST_NOTIFICATIONS.permission)
        } else {
            DialogUtil.toNotificationSettingPage(activity)
        }
    }

    /**
     * 詢問位置權限
     * */
    fun requestLocationPermission(launcher: ActivityResultLauncher<Array<String>>) {
        LogUtil.d(TAG, "[Request location Permission] START!")

        // Both location permissions are requested together, and the user may grant only coarse,
        // which handleLocationResult still accepts.
        launcher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    /**
     * 處理授權結果 - multiple
     * */
    fun handlePermissionResult(state: Map<String, Boolean>) {
        LogUtil.i(TAG, "[handlePermissionResult] START! $state")

        // Falls back to defaultMap while the initial postValue has not yet landed.
        val map = (permissionState.value ?: defaultMap).toMutableMap()

        state.forEach { entry ->
            val key = entry.key
            val value = entry.value

            // Matches result strings against the enum's permission strings, so a result whose type
            // is not already a key is ignored. Assigning to an existing key only replaces its
            // value.
            map.entries.forEach { entry ->
                val k = entry.key

                if (k.permission == key) {
                    map[k] = value
                }
            }
        }

        LogUtil.d(TAG, "[handlePermissionResult] End! $map")

        // LiveData.setValue must run on the main thread.
        _permissionState.value = map
    }

    /**
     * 單一權限授權
     *
     * 攝影機、麥克風、位置、通知
     * */
    fun updatePermissionState(
        permissionType: PermissionType,
        granted: Boolean,
        rejectCallback: () -> Unit
    ) {
        val map = (permissionState.value ?: defaultMap).toMutableMap()

        LogUtil.i(TAG, "[updatePermissionState - $permissionType] Start - granted result: $granted")

        // Can add a type that is outside defaultMap, such as a Bluetooth entry, to the cached map.
        map[permissionType] = granted

        LogUtil.d(TAG, "[updatePermissionState - $permissionType] End - current state: $map")

        _permissionState.value = map

        // The callback fires only after the denied state has been published.
        if (!granted) {
            rejectCallback.invoke()
        }
    }

    /**
     * 位置權限
     * */
    fun handleLocationResult(state: Map<String, Boolean>, rejectCallback: () -> Unit) {
        LogUtil.i(TAG, "[handleLocationResult] START! $state")

        handlePermissionResult(state)

        // Rejects only when nothing was granted: {FINE: false, COARSE: true} passes, and an empty
        // result map rejects.
        if (!state.values.contains(true)) {
            LogUtil.d(TAG, "Location permission denied")

            rejectCallback()
        }
    }

    /**
     * 藍芽權限
     * */
    fun handleBluetoothPermissionResult(
        state: Map<String, Boolean>,
        enableBluetooth: () -> Unit,
        denyListener: () -> Unit
    ) {
        LogUtil.i(TAG, "[handleBluetoothPermissionResult] START! $state")

        // Stricter than arePermissionsGranted, because one denied location entry triggers
        // denyListener even if the other was granted, while an empty result map calls
        // enableBluetooth.
        if (state.values.contains(false)) {
            LogUtil.d(TAG, "Bluetooth permission denied: $state")

            denyListener()
        } else {
            LogUtil.d(TAG, "Bluetooth permission granted")

            enableBluetooth()
        }

        LogUtil.d(TAG, "[handleBluetoothPermissionResult] End!")
    }
}
