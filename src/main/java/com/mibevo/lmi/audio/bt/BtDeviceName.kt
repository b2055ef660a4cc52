package com.mibevo.lmi.audio.bt

import android.content.Context

/** The name of the connected Bluetooth headset ("" when none); [onChanged] runs when it changes. */
class BtDeviceName(context: Context, private val onChanged: () -> Unit) {
    private val headset = BtHeadset(context) { update() }

    var name: String = ""
        private set

    fun update() {
        val current = headset.connectedNames.firstOrNull().orEmpty()
        if (current != name) {
            name = current
            onChanged()
        }
    }

    fun release() = headset.release()
}
