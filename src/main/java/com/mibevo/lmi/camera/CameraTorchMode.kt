/*
 * Converts native or Android torch integers to Off or On; null or unknown codes give Off, and
 * enabled holds only for On.
 */
package com.mibevo.lmi.camera

enum class CameraTorchMode(val jniValue: Int, val androidValue: Int) {
    Off(0, 0),
    On(1, 1);

    val enabled: Boolean get() = (this == On)

    companion object {
        fun fromJniValue(value: Int?): CameraTorchMode = values().firstOrNull { it.jniValue == value } ?: Off
        fun fromAndroidValue(value: Int?): CameraTorchMode = values().firstOrNull { it.androidValue == value } ?: Off
    }
}
