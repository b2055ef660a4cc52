package com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner

import androidx.camera.core.ImageProxy

/**
 * Handles the camera frames of an ImageAnalysis use case.
 */
interface VisionImageProcessor {
    /** Processes one frame and closes it. */
    fun processImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay?)

    /** Stops processing; later frames are only closed. */
    fun stop()
}
