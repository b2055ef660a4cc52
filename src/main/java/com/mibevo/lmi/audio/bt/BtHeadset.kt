package com.mibevo.lmi.audio.bt

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

/**
 * The Bluetooth headset profile, once Android hands it over; [onChanged] runs when it comes or
 * goes. Reading it needs BLUETOOTH_CONNECT: without it, or without Bluetooth, no headset is seen.
 */
internal class BtHeadset(private val context: Context, private val onChanged: () -> Unit) : BluetoothProfile.ServiceListener {
    private var headset: BluetoothHeadset? = null

    init {
        runCatching {
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
                ?.getProfileProxy(context, this, BluetoothProfile.HEADSET)
        }
    }

    val connectedNames: List<String>
        get() = runCatching { headset?.connectedDevices?.map { it.name.orEmpty() } }.getOrNull().orEmpty()

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        headset = proxy as BluetoothHeadset
        onChanged()
    }

    override fun onServiceDisconnected(profile: Int) {
        headset = null
        onChanged()
    }

    fun release() {
        headset?.let { (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
    }
}
