package com.mibevo.lmi.audio

import android.media.AudioManager

/** One way of asking Android for audio focus; the lock it gives holds the request's result until abandoned. */
internal interface AudioFocusApi {
    fun request(listener: AudioManager.OnAudioFocusChangeListener): RequestLock

    interface RequestLock {
        val result: Int

        fun abandon(): Int
    }
}
