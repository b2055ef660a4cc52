/*
 * Emits the rotation of the first display in degrees as a cold flow: once when collection starts,
 * then after each display change, until collection stops and the listener is unregistered.
 */
package com.mibevo.lmi.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Surface
import com.mibevo.lmi.Scheduler
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

fun Context.trackDisplayRotation(): Flow<Int> = channelFlow {
    val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    val listener = object : DisplayManager.DisplayListener {
        fun trigger() {
            // A missing display or an unrecognised rotation gives 0.
            val flow = when (displayManager.displays.firstOrNull()?.rotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                Surface.ROTATION_0 -> 0
                else -> 0
            }
            // trySend does not suspend; if the channel cannot take the value, it is dropped.
            trySend(flow)
        }

        override fun onDisplayAdded(displayId: Int) {
        }

        override fun onDisplayRemoved(displayId: Int) {
        }

        override fun onDisplayChanged(displayId: Int) {
            // Each change starts its own coroutine in the flow's scope, which reads the rotation
            // 100 ms later, so a burst of changes gives one delayed read per change.
            launch {
                delay(100)
                trigger()
            }
        }
    }
    listener.trigger()
    // Listener callbacks run on the thread of Scheduler.handler.
    displayManager.registerDisplayListener(listener, Scheduler.handler)
    awaitClose { displayManager.unregisterDisplayListener(listener) }
}
