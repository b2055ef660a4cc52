/*
 * Wraps a CameraX ImageProxy as a frame: size and timestamp are read from the proxy on each
 * access, while format name and planes are built once.
 */
package com.mibevo.lmi.camera

import androidx.camera.core.ImageProxy

class VideoFrame(
    val imageProxy:ImageProxy,
    val orientation: Int,
    val orientationRelativeToInterface: Int,
) {
    val format: String? = pixelFormatToString(imageProxy.format);
    val width: Int get() = imageProxy.width;
    val height: Int get() = imageProxy.height;
    val timestamp: Long get() = imageProxy.imageInfo.timestamp;
    val planes = imageProxy.planes.map{VideoFramePlane(it)}.toTypedArray();

    /** Indicates whether the frame has been mirrored */
    var mirrored: Boolean = false
        private set

    fun release(){
        try{
            // Errors from closing are swallowed, so release never throws.
            imageProxy.close()
        }
        catch(e: Throwable){
            //ignore
        }
    }
}
