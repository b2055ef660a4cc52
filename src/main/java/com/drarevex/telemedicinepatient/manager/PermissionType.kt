/*
 * Lists each permission kind the app handles, pairing it with its Android permission string and
 * the title and message string resources shown for it. The notification and Bluetooth entries take
 * their strings from PermissionManager, so on older SDKs they carry an empty permission.
 * PermissionManager keys its state maps by these entries, and it matches launcher results back to
 * them through the permission field. The two location entries share resources and are grouped by
 * isLocation.
 */
package com.drarevex.telemedicinepatient.manager

import android.Manifest
import androidx.annotation.StringRes
import com.drarevex.telemedicinepatient.R

/**
 * For every entry, index equals the entry's declaration position, from 0 to 6.
 */
enum class PermissionType(
    val index: Int,
    val permission: String,
    @StringRes val titleRes: Int,
    @StringRes val subTitleRes: Int
) {
    CAMERA(
        index = 0,
        permission = Manifest.permission.CAMERA,
        titleRes = R.string.permission_camera,
        subTitleRes = R.string.permission_camera_message
    ),
    RECORD_AUDIO(
        index = 1,
        permission = Manifest.permission.RECORD_AUDIO,
        titleRes = R.string.permission_microphone,
        subTitleRes = R.string.permission_microphone_message
    ),
    /**
     * This string is resolved from PermissionManager when the enum initializes, so it reflects the
     * SDK check made at that time.
     */
    POST_NOTIFICATIONS(
        index = 2,
        permission = PermissionManager.postNotificationPermission,
        titleRes = R.string.permission_notification,
        subTitleRes = R.string.permission_notification_message
    ),
    /*
    * 大略位置
    * */
    ACCESS_COARSE_LOCATION(
        index = 3,
        permission = Manifest.permission.ACCESS_COARSE_LOCATION,
        titleRes = R.string.permission_location,
        subTitleRes = R.string.permission_location_message
    ),
    /*
    * GPS定位
    * */
    ACCESS_FINE_LOCATION(
        index = 4,
        permission = Manifest.permission.ACCESS_FINE_LOCATION,
        titleRes = R.string.permission_location,
        subTitleRes = R.string.permission_location_message
    ),
    /*
    * 藍芽權限 - OS12以上可使用
    * */
    BLUETOOTH_CONNECT(
        index = 5,
        permission = PermissionManager.bluetoothConnectPermission,
        titleRes = R.string.permission_bluetooth,
        subTitleRes = R.string.permission_bluetooth_message
    ),
    /*
    * 藍芽權限 - OS12以上可使用
    * */
    BLUETOOTH_SCAN(
        index = 6,
        permission = PermissionManager.bluetoothScanPermission,
        titleRes = R.string.permission_bluetooth,
        subTitleRes = R.string.permission_bluetooth_message
    );

    /**
     * 檢查是否為位置權限
     */
    val isLocation: Boolean
        get() = this == ACCESS_COARSE_LOCATION || this == ACCESS_FINE_LOCATION
}
