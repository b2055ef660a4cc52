package com.mibevo.lmi.audio

enum class AudioRouteType {
    Earpiece,
    Speaker,
    WiredHeadphones,
    WiredHeadset,
    UsbHeadset,
    BluetoothSco
}

/** Where a call's audio goes: the microphone it is taken from (null: the default) and the device it plays on. */
data class AudioRoute(val type: AudioRouteType, val input: AudioDevice?, val output: AudioDevice)
