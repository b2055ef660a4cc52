/*
 * Holds an optional bitmap together with its encoded data and size text.
 */
package com.drarevex.telemedicinepatient.util

import android.graphics.Bitmap

data class ImageInfo(
    val image: Bitmap? = null, val imageData: String? = null, val imageSize: String? = ""
)
