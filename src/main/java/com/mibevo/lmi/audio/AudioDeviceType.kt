package com.mibevo.lmi.audio

import android.media.AudioDeviceInfo

/** The kinds of audio device the SDK routes to, with the type Android reports for each. */
enum class AudioDeviceType(val androidValue: Int) {
    BuiltInEarpiece(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE),
    BuiltInMicrophone(AudioDeviceInfo.TYPE_BUILTIN_MIC),
    BuiltInSpeaker(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER),
    WiredHeadset(AudioDeviceInfo.TYPE_WIRED_HEADSET),
    WiredHeadphones(AudioDeviceInfo.TYPE_WIRED_HEADPHONES),
    UsbHeadset(AudioDeviceInfo.TYPE_USB_HEADSET),
    BluetoothSco(AudioDeviceInfo.TYPE_BLUETOOTH_SCO)
}
