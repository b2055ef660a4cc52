/*
 * Placeholder focus API whose request always returns one shared lock with result 0, and whose
 * abandon does nothing and returns 0.
 */
package com.mibevo.lmi.audio

import android.media.AudioManager

internal object AudioFocusAlwaysDisabled : AudioFocusApi {
    val lock: AudioFocusApi.RequestLock = object : AudioFocusApi.RequestLock {
        override val result: Int = 0

        override fun abandon(): Int {
            return 0
        }
    }

    override fun request(listener: AudioManager.OnAudioFocusChangeListener): AudioFocusApi.RequestLock {
        return lock
    }
}
