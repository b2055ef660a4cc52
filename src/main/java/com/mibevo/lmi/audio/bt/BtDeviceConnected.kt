/*
 * Keeps a yes/no answer to whether BtHeadset lists any connected device. It is recomputed when the
 * headset proxy arrives or leaves and on every system broadcast of a headset connection change.
 * onChanged runs only when the answer flips, and release must be called to unregister the receiver
 * and close the proxy.
 */
package com.mibevo.lmi.audio.bt

import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/** Whether a Bluetooth headset is connected; [onChanged] runs when that changes, until [release]. */
class BtDeviceConnected(private val context: Context, private val onChanged: () -> Unit) {
    private val headset = BtHeadset(context) { update() }
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = update()
    }

    var connected = false
        private set

    init {
        context.registerReceiver(receiver, IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
    }

    private fun update() {
        val current = headset.connectedNames.isNotEmpty()
        // Broadcasts that change nothing trigger no callback.
        if (current != connected) {
            connected = current
            onChanged()
        }
    }

    fun release() {
        context.unregisterReceiver(receiver)
        headset.release()
    }
}
