/*
 * Wraps an AudioRecord that captures float PCM, mono or stereo, from the voice-communication
 * source, with optional noise suppression, echo cancellation and gain control. Construction takes
 * a share of AudioCentral, checks microphone permission, and tries sample rates until a recorder
 * builds, taking audio focus as it does. start records and follows route changes; release frees
 * everything once; read before start or after release returns -1.
 */
package com.mibevo.lmi.audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Build
import android.util.Log
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.printLogMessage
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

class AudioInputStream @Throws(Exception::class) constructor(
    context: Context,
    sampleRate: Int,
    private val stereo: Boolean,
    private val enableAEC: Boolean,
    private val enableAGC: Boolean,
    private val enableNS: Boolean
) {
    companion object : Loggable.Tag("AudioInputStream")

    private var noiseSuppressor: NoiseSuppressor? = null
    private var acousticEchoCanceler: AcousticEchoCanceler? = null
    private var automaticGainControl: AutomaticGainControl? = null
    /**
     * One-way flags set by compare-and-set, so start and release act only on their first call,
     * even across threads.
     */
    private val started = AtomicBoolean(false)
    private val released = AtomicBoolean(false)
    private val central: AudioCentral
    private val sampleRate: Int
    private val handle: AudioRecord

    init {
        // The central is obtained before any check, so every failure path below must release the
        // share before throwing.
        central = AudioCentralManager.obtain(context, this)
        // The requested rate is tried first, then the fallbacks in order
        val sampleRateCandidates = arrayListOf(
            sampleRate, 32000, 16000, 48000, 44100, 24000, 8000
        )
        // 32 kHz is skipped on SM-T865 devices
        if (Build.MODEL.startsWith("SM-T865")) {
            sampleRateCandidates.removeAll { it == 32000 }
        }
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            printLogMessage(LogLevel.Error, "$logTag: init: RECORD_AUDIO is not granted")
            AudioCentralManager.release(this)
            throw Exception("RECORD_AUDIO is not granted")
        }
        // The sequence is lazy, so no rate after the first one that builds is tried, and any
        // exception counts as a failure. Example: if a requested 22050 fails and 32000 builds,
        // sampleRate becomes 32000.
        val (localHandle, actualSampleRate) = sampleRateCandidates.asSequence()
            .map {
                Pair(runCatching { tryCreate(it) }.getOrNull(), it)
            }.firstOrNull {
                it.first != null
            } ?: run {
                AudioCentralManager.release(this)
                throw Exception("failed to crate input stream")
            }

        printLogMessage(LogLevel.Debug, "$logTag: created")

        handle = localHandle!!
        this.sampleRate = actualSampleRate
    }

    private fun tryCreate(sampleRate: Int): AudioRecord {
        val format = AudioFormat.Builder()
            .setEncoding(AudioFormat.ENCODING_PCM_FLOAT)
            .setSampleRate(sampleRate)
            .setChannelMask(
                when (stereo) {
                    true -> AudioFormat.CHANNEL_IN_STEREO
                    else -> AudioFormat.CHANNEL_IN_MONO
                }
            ).build()
        val bufferSize = AudioRecord.getMinBufferSize(
            format.sampleRate, format.channelMask, format.encoding
        )
        val handle = AudioRecord.Builder()
            .setAudioFormat(format)
            .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
            .setBufferSizeInBytes(bufferSize)
            .build()

        // Each effect attaches to the recorder's audio session, and only when it is both requested
        // and reported available.
        if (enableNS && NoiseSuppressor.isAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(handle.audioSessionId)
        }
        if (enableAEC && AcousticEchoCanceler.isAvailable()) {
            acousticEchoCanceler = AcousticEchoCanceler.create(handle.audioSessionId)
        }
        if (enableAGC && AutomaticGainControl.isAvailable()) {
            automaticGainControl = AutomaticGainControl.create(handle.audioSessionId)
        }

        handle.addOnRoutingChangedListener(RoutingListener(), null)
        // Focus is taken with an empty block, so changes are ignored here; this stream is the tag
        // that release later unlocks.
        central.audioFocus.lock(this) { }

        return handle
    }

    fun release() {
        if (!released.compareAndSet(false, true)) {
            return
        }

        printLogMessage(LogLevel.Debug, "$logTag: release")

        // Effects go before the recorder they attach to, and the central share is dropped last,
        // since focus and the route listener live on it.
        noiseSuppressor?.release()
        acousticEchoCanceler?.release()
        automaticGainControl?.release()
        handle.release()
        central.audioFocus.unlock(this)
        central.unregisterAudioRouteListener(this)
        AudioCentralManager.release(this)
    }

    fun start() {
        if (!started.compareAndSet(false, true)) {
            return
        }

        printLogMessage(LogLevel.Debug, "$logTag: start")

        handle.startRecording()
        // The current route is also applied on the main thread, so the stream reacts without
        // waiting for the first change.
        central.registerAudioRouteListener(this, this::onAudioRouteChanged)
        Scheduler.runOnMainThread {
            onAudioRouteChanged(central.currentAudioRoute)
        }
    }

    fun read(buffer: ByteBuffer): Int {
        var result = -1

        try {
            if (!started.get() || released.get()) {
                printLogMessage(LogLevel.Warning, "$logTag: read: invalid state")
                return result
            }

            (buffer as Buffer).position(0)
            result = handle.read(buffer, buffer.capacity(), AudioRecord.READ_BLOCKING)
            if (result <= 0) {
                printLogMessage(LogLevel.Error, "$logTag: read: state = ${handle.state}, result = $result")
            }
        } catch (t: Throwable) {
            printLogMessage(
                LogLevel.Error,
                "$logTag: read: unexpected exception\n${t.message}\n${Log.getStackTraceString(t)}"
            )
        }

        return result
    }

    private inner class RoutingListener : AudioRecord.OnRoutingChangedListener {
        override fun onRoutingChanged(audioRecord: AudioRecord) {
            printLogMessage(LogLevel.Debug, "$logTag: onRoutingChanged: device = ${handle.routedDevice?.id}")
        }
    }

    internal fun onAudioRouteChanged(route: AudioRoute?) {
        printLogMessage(LogLevel.Debug, "$logTag: onAudioRouteChanged: route = $route")
        // Every route change clears the preferred device, leaving input selection to the system's
        // default routing.
        handle.setPreferredDevice(null)
    }
}
