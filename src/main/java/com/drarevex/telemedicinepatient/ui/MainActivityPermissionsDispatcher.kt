/*
 * Runs the permission check for MainActivity: checkAllPemissionWithPermissionCheck calls
 * checkAllPemission at once when all five permissions are held, and otherwise requests them with
 * request code 0. The answer comes back through onRequestPermissionsResult, which calls
 * checkAllPemission only if every grant succeeded. Otherwise it picks the never-ask-again or the
 * denied handler by whether a rationale may still be shown. The JvmName makes Java callers see
 * these functions as static methods of MainActivityPermissionsDispatcher.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.drarevex.telemedicinepatient.ui

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_CHECKALLPEMISSION = 0

private val PERMISSION_CHECKALLPEMISSION = arrayOf("android.permission.RECORD_AUDIO", "android.permission.WAKE_LOCK", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

fun MainActivity.checkAllPemissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKALLPEMISSION)) {
        checkAllPemission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKALLPEMISSION, REQUEST_CHECKALLPEMISSION)
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKALLPEMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                checkAllPemission()
            } else {
                // When no rationale is to be shown the answer is treated as never ask again; both
                // handlers end in the same settings dialog in MainActivity.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKALLPEMISSION)) {
                    onPermissionNeverAskAgain()
                } else {
                    onPermissionDenied()
                }
            }
        }
    }
}
