package com.mibevo.lmi.camera

import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer

/** One plane of a captured frame (Y, U or V) as the native side reads it. */
class VideoFramePlane(plane: ImageProxy.PlaneProxy) {
    val buffer: ByteBuffer = plane.buffer
    val rowStride: Int = plane.rowStride
    val pixelStride: Int = plane.pixelStride
}
