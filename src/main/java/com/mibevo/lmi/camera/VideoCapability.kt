/*
 * Holds one capture mode's size, format name and frame-interval range; toString renders e.g.
 * I420-640x480@[33333333-66666666].
 */
package com.mibevo.lmi.camera

data class VideoCapability(
    val width: Int,
    val height: Int,
    val format: String,
    val minFrameInterval: Long,
    val maxFrameInterval: Long
) {
    override fun toString(): String {
        return "$format-${width}x${height}@[$minFrameInterval-$maxFrameInterval]"
    }
}
