/*
 * Tracks the device's audio inputs and outputs, builds a ranked list of audio routes from them,
 * and applies the chosen route to AudioManager for voice communication. Device callbacks,
 * Bluetooth broadcasts and the two Bluetooth helpers all lead into updateAvailableAudioRoutes,
 * which rebuilds the list, notifies native device listeners and then calls updateAudioRoute.
 * updateAudioRoute uses the requested route if it is still listed, otherwise the last route, and
 * switches speakerphone or SCO only while audio focus is requested. A SCO route becomes current
 * only after the SCO broadcast reports a connection, and reconnect attempts are limited. release
 * undoes the registrations made in init.
 */
package com.mibevo.lmi.audio

import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.SystemClock
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.audio.bt.BtDeviceConnected
import com.mibevo.lmi.audio.bt.BtDeviceName
import com.mibevo.lmi.printLogMessage

class AudioCentral(private val context: Context) {

    companion object : Loggable.Tag("AudioCentral") {
        private const val BLUETOOTH_CONNECT = "android.permission.BLUETOOTH_CONNECT"
        /**
         * updateAudioRoute stops choosing SCO once bluetoothScoReconnectionCount exceeds this
         * value, so with 3 the fourth disconnect without a reset falls back to a non-SCO route.
         */
        private const val SCO_RETRIES_COUNT = 3
        /**
         * Milliseconds, compared against SystemClock.elapsedRealtime differences between
         * successive SCO connects.
         */
        private const val SCO_CONNECTED_RETRY_RESET_THRESHOLD = 5000
    }

    private val receiver = Receiver()
    private val audioDeviceListener = AudioDeviceListener()
    private val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * An ArrayList keeps duplicates, so registering one value twice gives two onDevicesChanged
     * calls, and each unregister removes only one entry.
     */
    private val devicesChangedListeners = ArrayList<Long>()
    /**
     * Keyed by token, so registering again with an equal token replaces the earlier block.
     */
    private val audioRouteListeners = HashMap<Any, (AudioRoute?) -> Unit>()
    private val btDeviceName: BtDeviceName = BtDeviceName(context) { updateAvailableAudioRoutes() }
    private val btDeviceConnected: BtDeviceConnected = BtDeviceConnected(context) { updateAvailableAudioRoutes() }
    /**
     * Focus changes re-run route selection, because speakerphone, SCO and mode switches depend on
     * audioFocus.requested.
     */
    val audioFocus: AudioFocus = AudioFocus(manager) { updateAudioRoute() }

    /**
     * Lets release and updateAudioManagerMode restore normal mode only when this class set
     * communication mode.
     */
    private var audioManagerModeSet = false
    /**
     * Counts SCO disconnect broadcasts. It is reset by selecting a null or SCO route, or by a
     * connect that comes after the threshold.
     */
    private var bluetoothScoReconnectionCount = 0
    private var bluetoothScoWasConnecting = false
    private var bluetoothScoConnected = false
    /**
     * Non-null while a SCO route is wanted. The receiver publishes it as the current route when
     * SCO connects.
     */
    private var bluetoothScoRequestedRoute: AudioRoute? = null

    private var scoLastConnectedTimestamp: Long = 0

    var availableAudioRoutes: Array<AudioRoute> = emptyArray()
        private set

    var currentAudioRoute: AudioRoute? = null
        private set(value) {
            // The field is assigned after this call, so listeners get the new value as a
            // parameter. The values are copied first so that a listener can unregister itself
            // without a ConcurrentModificationException.
            Scheduler.runOnMainThread {
                audioRouteListeners.values.toList().forEach { block -> block(value) }
            }
            LogLevel.Debug.printLogMessage("$logTag: currentAudioRoute = $value")
            field = value
        }

    private var requestedAudioRoute: AudioRoute? = null

    init {
        LogLevel.Debug.printLogMessage("$logTag: created")
        manager.registerAudioDeviceCallback(audioDeviceListener, null)
        with(IntentFilter()) {
            addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            context.registerReceiver(receiver, this)
        }
    }

    /**
     * Call this once. A second unregisterReceiver call throws IllegalArgumentException.
     */
    fun release() {
        LogLevel.Debug.printLogMessage("$logTag: released")
        context.unregisterReceiver(receiver)
        if (audioManagerModeSet) {
            audioManagerModeSet = false
            manager.mode = AudioManager.MODE_NORMAL
        }
        btDeviceConnected.release()
        btDeviceName.release()
        manager.unregisterAudioDeviceCallback(audioDeviceListener)
    }

    fun registerDevicesChangedListenerNative(userData: Long) {
        devicesChangedListeners.add(userData)
    }

    fun unregisterDevicesChangedListenerNative(userData: Long) {
        devicesChangedListeners.remove(userData)
    }

    fun registerAudioRouteListenerNative(userData: Long) {
        // The native userData also serves as the map token, so unregisterAudioRouteListenerNative
        // with the same value removes this lambda.
        registerAudioRouteListener(userData) { audioRoute -> onAudioRouteChanged(userData, audioRoute) }
    }

    fun unregisterAudioRouteListenerNative(userData: Long) {
        unregisterAudioRouteListener(userData)
    }

    fun registerAudioRouteListener(token: Any, block: (AudioRoute?) -> Unit) {
        audioRouteListeners[token] = block
    }

    fun unregisterAudioRouteListener(token: Any) {
        audioRouteListeners.remove(token)
    }

    fun selectAudioRoute(route: AudioRoute?) {
        Scheduler.runOnMainThread {
            LogLevel.Debug.printLogMessage("$logTag: selectAudioRoute = $route")
            // An explicit SCO choice, or a return to the default route, gives SCO a fresh set of
            // retries. Other routes keep the count.
            if (route == null || route.type == AudioRouteType.BluetoothSco) {
                // Reset SCO retry state
                bluetoothScoReconnectionCount = 0
                scoLastConnectedTimestamp = 0
            }
            // The request is kept even while its route is not listed, so it is chosen again once
            // the route reappears.
            requestedAudioRoute = route
            updateAudioRoute()
        }
    }

    private fun updateAudioRoute() {
        val requestedAvailableRoute = availableAudioRoutes.firstOrNull { it == requestedAudioRoute }
        // Example: the routes are earpiece, speaker and SCO, and nothing is requested, so the last
        // route, SCO, is chosen. A request for speaker picks speaker instead.
        val route = requestedAvailableRoute ?: availableAudioRoutes.lastOrNull()
        var bluetoothScoRequired = route?.type == AudioRouteType.BluetoothSco
        // Past the limit, the last non-SCO route is used instead, for example speaker in the list
        // above. Clearing bluetoothScoRequired sends control into the branch that stops SCO.
        val updatedAudioRoute = if (bluetoothScoRequired && bluetoothScoReconnectionCount > SCO_RETRIES_COUNT) {
            LogLevel.Warning.printLogMessage("$logTag: updateAudioRoute: sco retries limit reached")
            bluetoothScoRequired = false
            availableAudioRoutes.lastOrNull { it.type != AudioRouteType.BluetoothSco }
        } else {
            route
        }
        updateAudioManagerMode()
        if (bluetoothScoRequired && audioFocus.requested) {
            LogLevel.Debug.printLogMessage("$logTag: updateAudioRoute: sco route, scoConnected = $bluetoothScoConnected")
            manager.isSpeakerphoneOn = false
            if (bluetoothScoConnected) {
                manager.isBluetoothScoOn = true
                currentAudioRoute = updatedAudioRoute
            } else {
                // currentAudioRoute stays unchanged here. It changes when the SCO broadcast
                // reports a connection.
                manager.startBluetoothSco()
            }
            bluetoothScoRequestedRoute = updatedAudioRoute
        } else {
            LogLevel.Debug.printLogMessage("$logTag: updateAudioRoute: regular route, audioFocusActive = ${audioFocus.requested}")
            // Clearing bluetoothScoRequestedRoute stops the receiver from publishing the SCO route
            // on a later connect.
            if (bluetoothScoRequestedRoute != null || bluetoothScoConnected && audioFocus.requested) {
                LogLevel.Debug.printLogMessage("$logTag: updateAudioRoute: regular route, stop sco")
                bluetoothScoConnected = false
                bluetoothScoRequestedRoute = null
                manager.stopBluetoothSco()
            }
            // Without requested focus, the speaker and SCO switches are left alone and only the
            // chosen route is recorded.
            if (audioFocus.requested) {
                manager.isBluetoothScoOn = false
                manager.isSpeakerphoneOn = updatedAudioRoute?.type == AudioRouteType.Speaker
            }
            currentAudioRoute = updatedAudioRoute
        }
    }

    private fun updateAudioManagerMode() {
        // If focus is requested but not yet held, the mode stays as it is.
        if (audioFocus.requested && audioFocus.hasFocus) {
            LogLevel.Debug.printLogMessage("$logTag: updateAudioManagerMode: mode = communication")
            audioManagerModeSet = true
            manager.mode = AudioManager.MODE_IN_COMMUNICATION
        } else if (!audioFocus.requested && audioManagerModeSet) {
            LogLevel.Debug.printLogMessage("$logTag: updateAudioManagerMode: mode = normal")
            audioManagerModeSet = false
            manager.mode = AudioManager.MODE_NORMAL
        }
    }

    private fun updateAvailableAudioRoutes() {
        // The built-in microphone, copied with a null handle, serves the earpiece, speaker and
        // wired headphone routes.
        val builtInMicrophone = buildAudioDevice(AudioDeviceType.BuiltInMicrophone)?.copy(handle = null)
        val builtInEarpiece = buildAudioDevice(AudioDeviceType.BuiltInEarpiece)
        val builtInSpeaker = buildAudioDevice(AudioDeviceType.BuiltInSpeaker)
        val wiredHeadset = buildAudioDevice(AudioDeviceType.WiredHeadset)
        val wiredHeadphones = buildAudioDevice(AudioDeviceType.WiredHeadphones)
        val usbHeadset = buildAudioDevice(AudioDeviceType.UsbHeadset)
        // SCO is listed only while btDeviceConnected reports a connection. Its name comes from
        // btDeviceName instead of productName.
        val bluetoothSco = if (btDeviceConnected.connected) {
            buildAudioDevice(AudioDeviceType.BluetoothSco)?.copy(name = btDeviceName.name)
        } else null

        // The order sets priority, because updateAudioRoute defaults to the last entry: SCO wins
        // over USB headset, then wired headset, wired headphones, speaker and earpiece.
        val routes = ArrayList<AudioRoute>()
        // The earpiece is hidden whenever any wired or USB headset is present.
        if (builtInEarpiece != null && wiredHeadset == null && wiredHeadphones == null && usbHeadset == null) {
            routes.add(AudioRoute(AudioRouteType.Earpiece, builtInMicrophone, builtInEarpiece))
        }
        if (builtInSpeaker != null) {
            routes.add(AudioRoute(AudioRouteType.Speaker, builtInMicrophone, builtInSpeaker))
        }
        if (wiredHeadphones != null) {
            routes.add(AudioRoute(AudioRouteType.WiredHeadphones, builtInMicrophone, wiredHeadphones))
        }
        if (wiredHeadset != null) {
            routes.add(AudioRoute(AudioRouteType.WiredHeadset, wiredHeadset, wiredHeadset))
        }
        if (usbHeadset != null) {
            routes.add(AudioRoute(AudioRouteType.UsbHeadset, usbHeadset, usbHeadset))
        }
        if (bluetoothSco != null) {
            routes.add(AudioRoute(AudioRouteType.BluetoothSco, bluetoothSco, bluetoothSco))
        }

        LogLevel.Debug.printLogMessage("$logTag: ${"updateAvailableAudioRoutes:${routes.joinToString(prefix = "\n\t", separator = "\n\t")}"}")
        availableAudioRoutes = routes.toTypedArray()
        // The list is copied so that native callbacks can change it while it is walked.
        devicesChangedListeners.toList().forEach { onDevicesChanged(it) }
        // Re-selecting after every rebuild moves off a vanished route and returns to a requested
        // route when it reappears.
        updateAudioRoute()
    }

    /**
     * Only the first device of each type is used. devices holds both inputs and outputs.
     */
    private fun buildAudioDevice(type: AudioDeviceType): AudioDevice? =
        audioDeviceListener.devices
            .firstOrNull { it.type == type.androidValue }
            ?.let { AudioDevice(it.id, type, it.productName.toString(), it) }

    private inner class AudioDeviceListener : AudioDeviceCallback() {

        var devicesReady = false
        var devices = emptyArray<AudioDeviceInfo>()

        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            LogLevel.Debug.printLogMessage("$logTag: onAudioDevicesAdded: devices = ${addedDevices.map { it.type }}")
            updateDevicesList()
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            LogLevel.Debug.printLogMessage("$logTag: onAudioDevicesRemoved: devices = ${removedDevices.map { it.type }}")
            updateDevicesList()
        }

        /**
         * On every add or remove, the array is replaced by a fresh query instead of being patched
         * from the callback arguments.
         */
        private fun updateDevicesList() {
            devicesReady = true
            devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS or AudioManager.GET_DEVICES_INPUTS)
            updateAvailableAudioRoutes()
        }
    }

    private inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED -> {
                    val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                    LogLevel.Debug.printLogMessage("$logTag: scoAudioStateChanged, state = $state")
                    when (state) {
                        AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                            bluetoothScoWasConnecting = false
                            // Each disconnect counts as one retry. The rebuild below calls
                            // updateAudioRoute, which restarts SCO while the count is within the
                            // limit.
                            bluetoothScoReconnectionCount++
                            bluetoothScoConnected = false
                        }

                        AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                            btDeviceName.update()
                            bluetoothScoWasConnecting = false
                            bluetoothScoConnected = true
                            val currentTimeMs = SystemClock.elapsedRealtime()
                            // Example: a connect at 12000 ms after one at 4000 ms is 8000 ms
                            // apart, over 5000, so the count resets. Connects 3000 ms apart keep
                            // it.
                            if (currentTimeMs - scoLastConnectedTimestamp > SCO_CONNECTED_RETRY_RESET_THRESHOLD) {
                                bluetoothScoReconnectionCount = 0
                            }
                            scoLastConnectedTimestamp = currentTimeMs
                        }
                        AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                            bluetoothScoWasConnecting = true
                            // A connecting state is transient, so the route rebuild waits for a
                            // final state.
                            return
                        }
                        else -> return
                    }
                    LogLevel.Debug.printLogMessage("$logTag: bluetoothScoConnected = $bluetoothScoConnected")
                    // A pending SCO request becomes current only on a connect. On a disconnect it
                    // stays pending for the retry.
                    if (bluetoothScoRequestedRoute != null) {
                        if (bluetoothScoConnected) {
                            manager.isBluetoothScoOn = true
                            currentAudioRoute = bluetoothScoRequestedRoute
                        }
                    } else if (!bluetoothScoConnected) {
                        // With no pending SCO request, a lost link publishes the requested route
                        // or the last listed route before the rebuild re-selects.
                        currentAudioRoute = requestedAudioRoute ?: availableAudioRoutes.lastOrNull()
                    }
                    updateAvailableAudioRoutes()
                }

                BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED -> {
                    val a2dpAudioStateChanged = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1)
                    LogLevel.Debug.printLogMessage("$logTag: a2dpAudioStateChanged = $a2dpAudioStateChanged")
                    // Only this EXTRA_STATE value triggers a rebuild. Other values are only
                    // logged.
                    if (a2dpAudioStateChanged == 10) {
                        updateAvailableAudioRoutes()
                    }
                }

                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    LogLevel.Debug.printLogMessage("$logTag: onReceive: ACTION_CONNECTION_STATE_CHANGED")
                    updateAvailableAudioRoutes()
                }
            }
        }

    }
    private external fun onDevicesChanged(userData: Long)
    /**
     * Called with the userData token captured by the lambda in registerAudioRouteListenerNative.
     */
    private external fun onAudioRouteChanged(userData: Long, audioRoute: AudioRoute?)
}
