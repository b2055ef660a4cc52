package com.mibevo.lmi.camera

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Range
import android.util.Size
import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.core.CameraInfo
import com.mibevo.lmi.utils.orEmpty
import java.util.concurrent.TimeUnit
import kotlin.sequences.Sequence
import kotlin.sequences.sequence

/**
 * Provide simpler access to Camera2 characteristics metadata, for each camera device.
 *
 * This class wraps all useful information extracted from queries to [Camera2CameraInfo]
 * to make it easier to reference them, and avoid the awkward Camera2 APIs.
 *
 * See [CameraCharacteristics] for the meaning of each property.
 *
 * It also contains a list of video capabilities, based on the characteristics
 * metadata. For each supported video size, a series of [VideoCapability]
 * specify details such as image format and frame rate.
 *
 * @param info The base Camera component metadata, as returned from a query to [androidx.camera.core.Camera.getCameraInfo].
 * Metadata is typically a read-only data structure.
 */
class VideoCharacteristics(val info: CameraInfo) {
    val info2: Camera2CameraInfo = Camera2CameraInfo.from(info)
    /**
     * get() throws IllegalStateException when the key is absent, so construction fails for a
     * camera without a stream configuration map.
     */
    val configMap: StreamConfigurationMap = get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    /**
     * A missing value defaults to 0, which Camera2 defines as LENS_FACING_FRONT.
     */
    val lensFacing = getOrNull(CameraCharacteristics.LENS_FACING) ?: 0;
    val flashAvailable = getOrNull(CameraCharacteristics.FLASH_INFO_AVAILABLE)?:false;
    val sensorOrientation = getOrNull(CameraCharacteristics.SENSOR_ORIENTATION)?: 0;
    val autoFocusModes = getOrNull(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES).orEmpty();
    /**
     * When absent this is empty, and iterateVideoCapabilities then yields nothing.
     */
    val autoExposureFpsRanges: Array<Range<Int>> = getOrNull(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) ?: Array(0){Range.create(0,0)};
    val opticalStabilization = getOrNull(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION).orEmpty();
    val digitalStabilization = getOrNull(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES).orEmpty();
    /**
     * Recomputed on every read, and it throws if REQUEST_AVAILABLE_CAPABILITIES is missing, unlike
     * the fields above.
     */
    val hasMonochromeCapability: Boolean
        get() = get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES).orEmpty().contains(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MONOCHROME);

    /**
     * Lazy: nothing is queried until iteration, and each iteration repeats the queries. Yields one
     * capability per output size and AE fps range.
     */
    fun iterateVideoCapabilities(): Sequence<VideoCapability> {
        return sequence {
            for (format in configMap.outputFormats.orEmpty()) {
                // Only YUV_420_888 outputs are listed; a format with no name in pixelFormatMap is
                // skipped.
                if (format != ImageFormat.YUV_420_888) continue;
                val formatName = pixelFormatToString(format)?:continue;
                val outputSizes: Array<Size> = configMap.getOutputSizes(format) ?: emptyArray();
                for (size in outputSizes) {
                    // Sizes that stall between frames are skipped.
                    if (configMap.getOutputStallDuration(format, size) > 0) continue;
                    var minFrameDuration = configMap.getOutputMinFrameDuration(format, size);
                    for (range in autoExposureFpsRanges) {
                        // Example: range [15,30] gives minInterval 33333333 ns and maxInterval
                        // 66666666 ns, with integer division truncating.
                        var minInterval = TimeUnit.SECONDS.toNanos(1) / range.upper // fps to ns
                        val maxInterval = TimeUnit.SECONDS.toNanos(1) / range.lower
                        // A minimum frame duration of zero or less leaves the range unclamped.
                        if (minFrameDuration > 0) {
                            // Drop ranges whose slowest interval is still shorter than the size's
                            // minimum; otherwise clamp the fastest up to it. Example: minimum
                            // 50000000 with [15,30] gives [50000000-66666666].
                            if (maxInterval < minFrameDuration) {
                                continue;
                            }
                            if (minInterval < minFrameDuration) {
                                minInterval = minFrameDuration;
                            }
                        }
                        yield(
                            VideoCapability(size.width, size.height, formatName, minInterval, maxInterval)
                        )
                    }
                }
            }
        }
    }

    private fun <T> get(key: CameraCharacteristics.Key<T>): T {
        return info2.getCameraCharacteristic(key) ?: error("${key.name} missing");
    }

    private fun <T> getOrNull(key: CameraCharacteristics.Key<T>): T? {
        return info2.getCameraCharacteristic(key);
    }
}
