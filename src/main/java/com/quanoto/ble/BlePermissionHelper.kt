/*
 * Checks and requests the runtime permissions Bluetooth scanning needs, confirms a location
 * provider is on, and reports the outcome through a Result callback. requestPermissions works in
 * stages. When permissions are missing, it starts the system request and returns without calling
 * back, so the Activity must forward its onRequestPermissionsResult values to
 * handlePermissionResult. When permissions are held, it checks location and shows a dialog if GPS
 * and network are both off; otherwise it reports success at once.
 */
package com.quanoto.ble

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlin.Result

object BlePermissionHelper {

    private const val BLUETOOTH_REQUEST_CODE = 1001

    private fun getBluetoothPermissions(): Array<String> {
        // From Android 12 (API 31) scanning and connecting need BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT; earlier versions need ACCESS_FINE_LOCATION instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    fun hasPermissions(context: Context): Boolean {
        return getBluetoothPermissions().all { permission ->
            ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED
        }
    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Either provider is enough; a missing LocationManager counts as disabled, since null ==
        // true is false.
        return locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ||
                locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
    }

    /**
     * Request necessary permissions. The result will be delivered to
     * onRequestPermissionsResult(requestCode, permissions, grantResults) on the Activity.
     */
    fun requestPermissions(
        activity: Activity,
        onResult: (Result<Unit>) -> Unit
    ) {
        if (!hasPermissions(activity)) {
            // onResult is not called on this path; the answer arrives later through
            // handlePermissionResult with BLUETOOTH_REQUEST_CODE.
            ActivityCompat.requestPermissions(
                activity,
                getBluetoothPermissions(),
                BLUETOOTH_REQUEST_CODE
            )
            return
        }
        // If Location is disabled, prompt user
        if (!isLocationEnabled(activity)) {
            showLocationDialog(activity) { enabled ->
                if (enabled) {
                    onResult(Result.success(Unit))
                } else {
                    onResult(Result.failure(Exception("位置服務未啟用")))
                }
            }
            return
        }
        onResult(Result.success(Unit))
    }

    // Call this from your Activity's onRequestPermissionsResult
    fun handlePermissionResult(
        requestCode: Int,
        grantResults: IntArray,
        onResult: (Result<Unit>) -> Unit
    ) {
        // Results carrying any other request code are ignored, and onResult is not called.
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            // An empty grantResults array passes all() and is reported as success; location is not
            // rechecked here.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onResult(Result.success(Unit))
            } else {
                onResult(Result.failure(Exception("權限被拒絕")))
            }
        }
    }

    private fun showLocationDialog(activity: Activity, onResult: (Boolean) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle("啟用位置服務")
            .setMessage("掃描藍牙設備需要啟用位置服務，請開啟位置服務。")
            .setPositiveButton("設定") { _, _ ->
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                // Reports false even when the user goes to settings, because location is still off
                // at that moment; calling requestPermissions again rechecks it.
                onResult(false)
            }
            .setNegativeButton("取消") { _, _ ->
                onResult(false)
            }
            .show()
    }
}
