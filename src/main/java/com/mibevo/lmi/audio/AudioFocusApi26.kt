/*
 * Builds a full-gain focus request for voice communication speech and sends it as the lock is
 * created. It keeps the request so abandon releases exactly that request.
 */
package com.mibevo.lmi.audio

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

internal class AudioFocusApi26(private val manager: AudioManager) : AudioFocusApi {
    override fun request(listener: AudioManager.OnAudioFocusChangeListener): AudioFocusApi.RequestLock {
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()
        // Because delayed gain is accepted, the request can return a delayed result, and focus
        // then arrives later through the listener.
        val request = AudioFocusRequest
            .Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAcceptsDelayedFocusGain(true)
            .setAudioAttributes(attributes)
            .setOnAudioFocusChangeListener(listener)
            .build()
        return object : AudioFocusApi.RequestLock {
            override val result: Int = manager.requestAudioFocus(request)

            override fun abandon(): Int {
                return manager.abandonAudioFocusRequest(request)
            }
        }
    }
}
