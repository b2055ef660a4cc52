/*
 * Counts holders of one audio focus request by tag: the first lock requests focus, later locks
 * only join, and the last unlock abandons it. Focus comes first from the request result, then from
 * the system's change callback. Each real change goes on the main thread to the constructor
 * callback and every registered block. The callbacks map tracks the holders and also guards these
 * steps.
 */
package com.mibevo.lmi.audio

import android.media.AudioManager
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.printLogMessage

class AudioFocus(manager: AudioManager, private val onFocusChanged: (Boolean) -> Unit) {
    companion object : Loggable.Tag("AudioFocus")

    private val api: AudioFocusApi = AudioFocusApi26(manager)
    private val callbacks = HashMap<Any, (Boolean) -> Unit>()
    /**
     * The placeholder, whose abandon does nothing, stands in whenever no request is active.
     */
    private var lock = AudioFocusAlwaysDisabled.lock

    var requested = false
        private set(value) {
            if (field == value) {
                return
            }

            field = value
            printLogMessage(LogLevel.Debug, "$logTag: requested = $value")
        }

    var hasFocus = false
        private set(value) {
            if (field == value) {
                return
            }

            field = value
            printLogMessage(LogLevel.Debug, "$logTag: hasFocus = $value")

            Scheduler.runOnMainThread {
                onFocusChanged(value)
                // Blocks run on a snapshot copied under the map lock, so a block that locks or
                // unlocks cannot disturb the loop.
                synchronized(callbacks) { callbacks.values.toList() }.forEach {
                    it(value)
                }
            }
        }

    fun lock(tag: Any, block: (Boolean) -> Unit) {
        synchronized(callbacks) {
            if (callbacks.isEmpty()) {
                lock = api.request(OnAudioFocusChangeListener())
                printLogMessage(LogLevel.Debug, "$logTag: request: result = ${lock.result}")
                requested = true
                // Any result other than granted, including a delayed grant, counts as no focus
                // until the listener reports a gain.
                hasFocus = when (lock.result) {
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> true
                    AudioManager.AUDIOFOCUS_REQUEST_FAILED -> false
                    else -> false
                }
            }

            callbacks[tag] = block
            // The new holder learns the current state at once, even when it is false; locking
            // again with the same tag replaces its block.
            block(hasFocus)
        }
    }

    fun unlock(tag: Any) {
        synchronized(callbacks) {
            if (callbacks.remove(tag) == null) {
                return
            }

            if (callbacks.isEmpty()) {
                printLogMessage(LogLevel.Debug, "$logTag: abandon: result = ${lock.abandon()}")
                lock = AudioFocusAlwaysDisabled.lock
                requested = false
                hasFocus = false
            }
        }
    }

    private inner class OnAudioFocusChangeListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {
            printLogMessage(LogLevel.Debug, "$logTag: onAudioFocusChange: focusChange = $focusChange")
            hasFocus = when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> true
                AudioManager.AUDIOFOCUS_LOSS -> false
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> false
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> false
                else -> false
            }
        }
    }
}
