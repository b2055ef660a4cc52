/*
 * Converts native or Android camera-position integers to an enum value; a null or unknown code
 * falls back to External.
 */
package com.mibevo.lmi.camera

enum class CameraPosition(val jniValue: Int, val androidValue: Int) {
    Front(0,0),
    Back(1,1),
    External(2,2);

    companion object {
        fun fromJniValue(value: Int?): CameraPosition = values().firstOrNull { it.jniValue == value } ?: External
        fun fromAndroid(value: Int?): CameraPosition = values().firstOrNull { it.androidValue == value } ?: External
    }
}
