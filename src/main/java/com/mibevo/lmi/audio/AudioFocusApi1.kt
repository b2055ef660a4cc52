/*
 * Requests full focus for the voice-call stream through the older AudioManager calls. The request
 * runs once when the lock is built, and its code becomes result; abandon releases focus held by
 * the same listener.
 */
package com.mibevo.lmi.audio

import android.media.AudioManager

internal class AudioFocusApi1(private val manager: AudioManager) : AudioFocusApi {
    override fun request(listener: AudioManager.OnAudioFocusChangeListener): AudioFocusApi.RequestLock {
        return object : AudioFocusApi.RequestLock {
            @Suppress("deprecation")
            override val result: Int = manager.requestAudioFocus(
                listener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN
            )

            override fun abandon(): Int {
                @Suppress("deprecation")
                return manager.abandonAudioFocus(listener)
            }
        }
    }
}
