/*
 * Scales a ViewGroup uniformly so it fits a target area, keeping its layout size as the unscaled
 * base. resize reads the view's fixed layout width and height and picks a ratio according to
 * ratioType. It caps that ratio by maxScale and, according to fitType, rewrites the layout width
 * or height so the scaled view fills or stays inside the target. It then applies the params and
 * sets scaleX and scaleY.
 */
package com.lib.view.utilities

import android.view.ViewGroup

class FitViewport(private val target: ViewGroup) {
    var ratioType = RATIO_TYPE_AUTO
    var fitType = FIT_TYPE_FIT_XY
    /**
     * A value of zero or less means the ratio is not capped.
     */
    var maxScale = 0f

    companion object {
        const val RATIO_TYPE_AUTO = 10
        const val RATIO_TYPE_WIDTH = 11
        const val RATIO_TYPE_HEIGHT = 12

        const val FIT_TYPE_FIT_XY = 1
        const val FIT_TYPE_INSIDE = 2
    }

    fun resize(targetWidth: Int, targetHeight: Int) {
        val params = target.layoutParams
        // A negative size is MATCH_PARENT or WRAP_CONTENT, so there is no fixed size to scale from
        // and the view is left untouched.
        if (params.width < 0 || params.height < 0) {
            return
        }

        // Example: layout 360x640 and target 720x1440 with AUTO give min(2.0, 2.25) = 2.0.
        var scaleRatio = getScaleRatio(params, targetWidth, targetHeight)
        if (maxScale > 0f) {
            scaleRatio = minOf(scaleRatio, maxScale)
        }

        val afterScaleW = params.width * scaleRatio
        val afterScaleH = params.height * scaleRatio
        // When both scaled sides are strictly smaller than the target, only the scale is applied.
        // Example: with maxScale 1.5, the 360x640 view becomes 540x960 and no side is adjusted.
        if (afterScaleW < targetWidth && afterScaleH < targetHeight) {
            // do nothing
        } else {
            when (fitType) {
                FIT_TYPE_FIT_XY -> {
                    // Continuing without a cap: 720x1280 matches the width, so the height becomes
                    // 1440 / 2.0 = 720 and scales to exactly 1440.
                    fitScreenXY(afterScaleW, afterScaleH, scaleRatio, params, targetWidth, targetHeight)
                }
                FIT_TYPE_INSIDE -> {
                    // Only a side that overflows the target is shrunk; a side that is too short
                    // keeps its size.
                    fitScreenInside(afterScaleW, afterScaleH, scaleRatio, params, targetWidth, targetHeight)
                }
            }
        }

        // do scale
        target.layoutParams = params
        target.scaleX = scaleRatio
        target.scaleY = scaleRatio
    }

    private fun getScaleRatio(params: ViewGroup.LayoutParams, targetWidth: Int, targetHeight: Int): Float {
        val ratioW = targetWidth.toFloat() / params.width.toFloat()
        val ratioH = targetHeight.toFloat() / params.height.toFloat()
        return when (ratioType) {
            // AUTO uses the smaller ratio so both sides fit; any unknown ratioType falls back to
            // the same rule.
            RATIO_TYPE_AUTO -> minOf(ratioW, ratioH)
            RATIO_TYPE_WIDTH -> ratioW
            RATIO_TYPE_HEIGHT -> ratioH
            else -> minOf(ratioW, ratioH)
        }
    }

    private fun fitScreenXY(
        afterScaleW: Float,
        afterScaleH: Float,
        scaleRatio: Float,
        params: ViewGroup.LayoutParams,
        targetWidth: Int,
        targetHeight: Int) {
        if (afterScaleW != targetWidth.toFloat()) {
            // adjust w
            params.width = (targetWidth.toFloat() / scaleRatio).toInt()
        }
        if (afterScaleH != targetHeight.toFloat()) {
            // adjust h
            params.height = (targetHeight.toFloat() / scaleRatio).toInt()
        }
    }

    private fun fitScreenInside(
        afterScaleW: Float,
        afterScaleH: Float,
        scaleRatio: Float,
        params: ViewGroup.LayoutParams,
        targetWidth: Int,
        targetHeight: Int) {
        if (afterScaleW > targetWidth.toFloat()) {
            // adjust w
            params.width = (targetWidth.toFloat() / scaleRatio).toInt()
        }
        if (afterScaleH > targetHeight.toFloat()) {
            // adjust h
            params.height = (targetHeight.toFloat() / scaleRatio).toInt()
        }
    }
}
