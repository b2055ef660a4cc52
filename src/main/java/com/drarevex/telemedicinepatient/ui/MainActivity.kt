package com.drarevex.telemedicinepatient.ui

/**
 * A single string, not a list. The permission request uses the array in
 * MainActivityPermissionsDispatcher.
 */
const val APP_PERMISSIONS: String = "android.permission.RECORD_AUDIO\",\n" +
    "        \"android.permission.WAKE_LOCK\",\n" +
    "            \"android.permission.CAMERA\",\n" +
    "             \"android.permission.READ_EXTERNAL_STORAGE\",\n" +
    "              \"android.permission.WRITE_EXTERNAL_STORAGE"
