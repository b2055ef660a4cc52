package com.drarevex.telemedicinepatient.ui.syncdevice.barcodescanner

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Transparent view laid over the camera preview. The scan screens tell it the size of each
 * analysed frame (already swapped for a sideways frame) and whether it is mirrored.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var imageWidth = 0
        private set
    var imageHeight = 0
        private set
    var isImageFlipped = false
        private set

    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        if (imageWidth == this.imageWidth && imageHeight == this.imageHeight && isFlipped == isImageFlipped) return
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.isImageFlipped = isFlipped
        postInvalidate()
    }
}
