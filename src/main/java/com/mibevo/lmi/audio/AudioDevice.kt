/*
 * Describes an audio device; equality and hashing use only id, so devices differing in name, type
 * or handle still compare equal.
 */
package com.mibevo.lmi.audio

import android.media.AudioDeviceInfo

data class AudioDevice(
    val id: Int,
    val type: AudioDeviceType,
    val name: String,
    val handle: AudioDeviceInfo?
) {
    override fun hashCode(): Int = id
    override fun equals(other: Any?) = other is AudioDevice && other.id == id
    override fun toString(): String = "AudioDevice(id=$id, type=$type, name='$name')"
}
