package com.mibevo.lmi.camera

/**
 * Keys are the names used by native APIs; values are ImageFormat ints. Values must stay unique,
 * since the reverse lookup returns the first match.
 */
private val pixelFormatMap = mapOf(
    "JPEG" to 256,
    "NV16" to 16,
    "NV21" to 17,
    "YUY2" to 20,
    "YV12" to 842094169,
    "I420" to 35,
    "I422" to 39,
    "I444" to 40,
    "PRGB" to 41,
    "PRGA" to 42
);

/**
 * Map Java int enum definitions (see [android.graphics.ImageFormat])
 * to string names suitable for native APIs.
 *
 * The [formatInt] passed as argument usually comes from [android.media.Image.getFormat].
 *
 * @return string identifier, or null if not a known video or image format.
 */
fun pixelFormatToString(formatInt: Int): String? {
    for ((key, value) in pixelFormatMap) {
        if (value == formatInt) return key
    }
    return null
}

/**
 * Map string names to
 * Java int definitions (see [android.graphics.ImageFormat]).
 *
 * The resulting integer value can be used by functions such as
 * [android.media.Image.getFormat].
 *
 * @return format id or [android.graphics.ImageFormat.YUV_420_888]
 * if not a known format.
 */
fun pixelFormatFromString(format: String): Int {
    // Unknown names fall back to YUV_420_888 instead of failing.
    return pixelFormatMap[format] ?: android.graphics.ImageFormat.YUV_420_888;
}
