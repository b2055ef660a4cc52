/*
 * Shares one AudioCentral, built from the application context, among token holders; each token
 * obtained must be released as often as it was added before the central is released and cleared.
 */
package com.mibevo.lmi.audio

import android.content.Context

object AudioCentralManager {
    private val tokens = arrayListOf<Any>()
    private var central: AudioCentral? = null

    fun obtain(context: Context, token: Any): AudioCentral {
        synchronized(tokens) {
            tokens.add(token)

            if (central == null) {
                central = AudioCentral(context.applicationContext)
            }

            return central!!
        }
    }

    fun release(token: Any) {
        synchronized(tokens) {
            if (tokens.remove(token) && tokens.isEmpty()) {
                central?.release()
                central = null
            }
        }
    }
}
