package com.mibevo.lmi.camera

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Size
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.printLogMessage
import com.mibevo.lmi.Scheduler
import com.mibevo.lmi.utils.CustomLifecycleOwner
import com.mibevo.lmi.utils.collectInScope
import com.mibevo.lmi.utils.trackDisplayRotation
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.stateIn

class VideoRecorder(
    private val context: Context, private val deviceId: String, private val nativeHandle: Long
) {
    companion object : Loggable.Tag("VideoRecorder")

    private val provider = globalProvider
    private val lifecycle = CustomLifecycleOwner()
    private val cameraTorchMode = MutableStateFlow(CameraTorchMode.Off)
    val pictureCapabilities: Array<VideoCapability> = emptyArray()
    private val characteristics: VideoCharacteristics

    val facing: Int
    val torchAvailable: Boolean
    val name: String
    private val cameraPosition: CameraPosition

    init {
        printLogMessage(LogLevel.Info, "$logTag: init: deviceId = $deviceId")

        val cameras = provider.availableCameraInfos.map { cameraInfo -> VideoCharacteristics(cameraInfo) }

        characteristics =
            cameras.find { it.info2.cameraId == deviceId }
                ?: throw IllegalArgumentException("init: camera not found, deviceId = $deviceId")

        // Without showAllSupportedCameras, distinctBy on lensFacing keeps only the first camera of
        // that facing, so the name carries no index.
        val camerasWithSamePosition =
            cameras.asSequence()
                .filter { it.lensFacing == characteristics.lensFacing }.distinctBy {
                if (showAllSupportedCameras) {
                    // in this case we want all cameras to be listed,
                    // so group by the camera itself
                    it
                } else {
                    // lens facings have unique values, so it groups by lens facing,
                    // so only one camera of each type will be in the output of the algorithm
                    it.lensFacing
                }
            }.toList()
        // This counts the cameras listed before deviceId. If deviceId was dropped by distinctBy,
        // the count equals the list size.
        val cameraIndex = camerasWithSamePosition.asSequence()
            .takeWhile { it.info2.cameraId != deviceId }.count()

        cameraPosition = CameraPosition.fromAndroid(characteristics.lensFacing)
        facing = cameraPosition.jniValue
        torchAvailable = characteristics.info.hasFlashUnit()
        // A 1-based index is appended only when several cameras share this position, e.g. the
        // second one gets " 2".
        name = if (camerasWithSamePosition.size > 1) {
            cameraPosition.toString() + " " + (cameraIndex + 1)
        } else {
            cameraPosition.toString()
        }
    }

    fun getVideoCapabilities(): Array<VideoCapability> =
        characteristics.iterateVideoCapabilities().toList().toTypedArray()

    /**
     * Reports the camera's actual torch state, not the last value passed to setTorchMode.
     */
    fun getTorchMode(): Int = CameraTorchMode.fromAndroidValue(
        characteristics.info.torchState.value
    ).jniValue

    /**
     * Only stored here. The running worker applies it, and because the flow keeps its value, the
     * next start re-applies it.
     */
    fun setTorchMode(value: Int) {
        cameraTorchMode.value = CameraTorchMode.fromJniValue(value)
    }

    private var videoState: VideoState? = null

    fun start(format: String, width: Int, height: Int, frameInterval: Long): Boolean {
        printLogMessage(
            LogLevel.Info,
            "$logTag: start: format = $format, width = $width, height = $height, frameInterval = $frameInterval"
        )

        val args = StartArgs(format, width, height, frameInterval)

        // The lock keeps a concurrent start and stop from leaving two workers running. A repeat
        // start with equal args returns without restarting while the worker is still active.
        // Otherwise the old job is cancelled
        // before a new one is launched; the old job's cleanup still runs on its own.
        synchronized(this) {
            when (videoState) {
                null -> Unit
                else -> {
                    if (videoState!!.args == args && videoState!!.job.isActive) {
                        return true
                    } else {
                        videoState!!.job.cancel()
                    }
                }
            }

            videoState = VideoState(VideoManager.scope.launch {
                printLogMessage(LogLevel.Debug, "$logTag: worker started")
                try {
                    worker(this, args)
                } catch (cancelled: CancellationException) {
                    printLogMessage(LogLevel.Debug, "$logTag: worker finished")
                } catch (e: Exception) {
                    printLogMessage(
                        LogLevel.Error,
                        "$logTag: worker crashed\n${e.message}\n${Log.getStackTraceString(e)}"
                    )
                    // An exception without a message is reported as an empty description.
                    nativeNotifyError(nativeHandle, e.message ?: "")
                }
            }, args)

            return true
        }
    }

    fun stop() {
        printLogMessage(LogLevel.Info, "$logTag: stop")
        synchronized(lock = this) {
            videoState?.job?.cancel()
            // Clearing the state means a later start with identical args launches a fresh worker.
            videoState = null
        }
    }

    private suspend fun worker(coroutineScope: CoroutineScope, args: StartArgs) {
        // The analyzer runs on the main thread and never suspends. When trySend fails because the
        // channel is full or closed, the image is closed at once, because an unclosed image holds
        // one of the six queue slots and STRATEGY_BLOCK_PRODUCER stalls the camera once all are
        // held.
        val imageChannel = Channel<ImageProxy>(Channel.BUFFERED)

        val imageAnalysis = createImageAnalysis(args)
        imageAnalysis.setAnalyzer(Dispatchers.Main.asExecutor()) { image ->
            // images that can't be queued are closed right away
            if (imageChannel.trySend(image).isFailure) {
                runCatching { image.close() }
            }
        }

        try {
            val displayRotationFlow =
                context.trackDisplayRotation().stateIn(coroutineScope)

            val camera = withContext(Dispatchers.Main) {
                provider.bindToLifecycle(
                    lifecycle, characteristics.info.cameraSelector, imageAnalysis
                )
            }
            cameraTorchMode.collectInScope(coroutineScope) { mode ->
                camera.cameraControl.enableTorch(mode != CameraTorchMode.Off)
            }

            val imageChannelIterator = imageChannel.iterator()

            // The channel is only closed in the finally block, so this loop normally ends when the
            // job is cancelled.
            while (imageChannelIterator.hasNext()) {
                handleImageReceived(imageChannelIterator.next(), displayRotationFlow.value)
            }
        } finally {
            // Unbinding is posted to the main thread because this cleanup may run on another
            // thread.
            Scheduler.runOnMainThread {
                try {
                    provider.unbind(imageAnalysis)
                } catch (e: Exception) {
                    printLogMessage(
                        LogLevel.Error, "$logTag: unbind failed\n${e.message}\n${Log.getStackTraceString(e)}"
                    )
                }
            }
            // Closing the channel before draining makes later analyzer sends fail, so those images
            // are closed there instead of being stranded.
            releasePendingImages(imageChannel)
        }
    }

    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    private fun createImageAnalysis(args: StartArgs): ImageAnalysis {
        val imageResolution: Size
        val sensorRotationDegrees = characteristics.info.sensorRotationDegrees
        // A sensor mounted at 90 or 270 degrees swaps the requested sides, so 1280x720 becomes
        // Size(720, 1280).
        imageResolution = when (sensorRotationDegrees % 180) {
            0 -> Size(args.width, args.height)
            else -> Size(args.height, args.width)
        }

        val builder =
            ImageAnalysis.Builder().setImageQueueDepth(6).setBackpressureStrategy(ImageAnalysis.STRATEGY_BLOCK_PRODUCER)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                .setTargetResolution(imageResolution)

        val extender =
            Camera2Interop.Extender(builder).setCaptureRequestOption(
                CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO
            ).setCaptureRequestOption(
                CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON
            ).setCaptureRequestOption(
                CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO
            )

        // set auto frame rate
        val targetResolutionSize = Size(args.width, args.height)
        // frameInterval is in nanoseconds: 33_333_333 gives 30 fps. A zero interval throws
        // ArithmeticException.
        val targetFrameRate = (TimeUnit.SECONDS.toNanos(1L) / args.frameInterval).toInt()

        // check frame rate constraints
        val imageFormat = pixelFormatFromString(args.format)
        val minFrameDuration = characteristics.configMap.getOutputMinFrameDuration(
            imageFormat, targetResolutionSize
        )

        // getOutputMinFrameDuration gives the maximum possible fps for the given format and resolution
        // 1. if an auto-exposure fps range fits, use it as CONTROL_AE_TARGET_FPS_RANGE
        // 2. otherwise we should use SENSOR_FRAME_DURATION with fixed value


        // the requested frame interval, but not shorter than the minimum frame duration
        val targetMinFrameDuration =
            kotlin.math.max(minFrameDuration, args.frameInterval)


        // check other values available
        // we want to find the range that matches most closely our predicted range
        val supportedFpsRanges = characteristics.autoExposureFpsRanges
        // Ranges are grouped by how far their upper bound is from the target fps, and the closest
        // group is kept. For a target of 30 with [15,30], [30,30] and [7,24], the kept group is
        // [15,30] and [30,30], and the lowest lower bound then picks [15,30].
        val autoExposureRanges = supportedFpsRanges.groupBy { range ->
            kotlin.math.abs(range.upper - targetFrameRate)
        }.minByOrNull {
            it.key
        }?.value ?: emptyList()

        // pick the range with the lowest lower bound
        autoExposureRanges.minByOrNull { range ->
            range.lower
        }?.let {
            extender.setCaptureRequestOption(
                CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, it
            )
        } ?: run {
            // Only reached when the device lists no AE fps ranges. A zero minimum duration means
            // none is known, so no fixed duration is set. Otherwise the longer of the two
            // durations is used, e.g. 33_333_333 over 16_666_666.
            if (minFrameDuration != 0L) {
                extender.setCaptureRequestOption(
                    CaptureRequest.SENSOR_FRAME_DURATION, targetMinFrameDuration
                )
            }
        }

        // focus setting
        if (characteristics.autoFocusModes.contains(CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO)) {
            extender.setCaptureRequestOption(
                CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO
            )
        } else if (characteristics.autoFocusModes.contains(CameraCharacteristics.CONTROL_AF_MODE_AUTO)) {
            extender.setCaptureRequestOption(
                CaptureRequest.CONTROL_AF_MODE, CameraCharacteristics.CONTROL_AF_MODE_AUTO
            )
        }

        // stabilization setting
        // optical stabilization is preferred over electronic
        // if optical is available then electronic stabilization is turned off
        if (characteristics.opticalStabilization.contains(CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON)) {
            extender.setCaptureRequestOption(
                CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON
            )
            extender.setCaptureRequestOption(
                CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_OFF
            )
        } else if (characteristics.digitalStabilization.contains(CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON)) {
            extender.setCaptureRequestOption(
                CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE,
                CameraCharacteristics.CONTROL_VIDEO_STABILIZATION_MODE_ON
            )
        }

        return builder.build()
    }

    private fun handleImageReceived(image: ImageProxy, displayRotation: Int) {
        // on android display rotation and orientation work on contrary directions
        // left-landscape if device rotated right on 90 degree (clock-wise)
        // right-landscape if device rotated left on 90 degree (anti-clock-wise)
        // for the front camera the image rotates twice faster than for the back
        // in case of back-camera
        // if earth standard orientation equals to zero, then
        // - if sensor mounted to look at 90 degree in left-landscape position,
        // it makes image rotated on 90 degree already, so we should make sensor rotation negative
        // - if rotated display to right-landscape - then it will be rotated to 180 vertically
        // - if rotated display to upside-down position - it will be rotated to 270 from initial position
        val sensorRotation = characteristics.info.sensorRotationDegrees
        val videoRotationCompensation = when (cameraPosition) {
            CameraPosition.Front -> {
                // two full turns keep the result non-negative
                val videoSme = 4 * 180
                (videoSme - sensorRotation - displayRotation) % 360
            }

            else -> {
                // use back camera
                (displayRotation - sensorRotation + 360) % 360
            }
        }
        val yuvImage = VideoFrame(
            image, videoRotationCompensation, videoRotationCompensation
        )
        nativeFrameReceived(nativeHandle, yuvImage)
    }


    private fun releasePendingImages(imageChannel: Channel<ImageProxy>) {
        imageChannel.close()
        // Drains without suspending until the closed channel is empty, closing every image still
        // queued.
        do {
            val imageProxy = imageChannel.tryReceive().getOrNull() ?: break
            runCatching { imageProxy.close() }
        } while (true)
    }

    private external fun nativeNotifyError(handle: Long, desc: String)
    private external fun nativeFrameReceived(handle: Long, yuvImage: VideoFrame)
    private external fun nativeNotifyDisconnected(handle: Long)

    private class VideoState(val job: Job, val args: StartArgs)

    /**
     * A data class, so the repeat-start check compares all four fields by value.
     */
    private data class StartArgs(val format: String, val width: Int, val height: Int, val frameInterval: Long)
}
