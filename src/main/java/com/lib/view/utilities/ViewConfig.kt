/*
 * Holds process-wide game view pixel dimensions and helpers that force font and display scaling.
 * init records the game view's size only once. It orders the sides by the design orientation and
 * can clamp the long side to aspectRatioMax times the short side. scaleW and scaleH compare those
 * pixels with the standard design size converted from dp. Both are 0 until init succeeds, and
 * release clears the size so init measures again. The font and display helpers rewrite resource
 * configuration and display metrics so that text uses a fixed font scale.
 */
package com.lib.view.utilities

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.View

import com.lib.view.utilities.extension.dpToPx

object ViewConfig {
    const val STANDARD_VIEW_WIDTH_DP = 360
    const val STANDARD_VIEW_HEIGHT_DP = 640

    var standardViewWidthDp: Int = STANDARD_VIEW_WIDTH_DP
    var standardViewHeightDp: Int = STANDARD_VIEW_HEIGHT_DP

    /**
     * Example: gameWidth 1080 against 360 dp at density 3.0 (1080 px) gives 1.0.
     */
    val scaleW: Float
        get() = gameWidth.toFloat() / standardViewWidthDp.dpToPx
    val scaleH: Float
        get() = gameHeight.toFloat() / standardViewHeightDp.dpToPx
    var gameWidth = 0
        private set
    var gameHeight = 0
        private set

    /**
     * Orientation comes from the design dimensions, not from the device.
     */
    fun isLandscape() : Boolean = standardViewWidthDp > standardViewHeightDp

    const val FONT_SCALE = 1f
    val fontScale = FONT_SCALE

    // longer side / shorter side
    const val ASPECT_RATIO_MAX = 2.07
    /**
     * Read only by init when resize is true.
     */
    var aspectRatioMax = ASPECT_RATIO_MAX

    fun init(gameView: View, resize: Boolean = true) {
        // A view that is not laid out yet has a zero side, so the state stays uninitialized and a
        // later call can retry.
        if (isInitialized()) {
            return
        }
        // The longer side goes to tW and the shorter to tH, whatever the view's current
        // orientation.
        val tW = Math.max(gameView.width, gameView.height)
        val tH = Math.min(gameView.width, gameView.height)
        if (isLandscape()) {
            gameWidth = tW
            gameHeight = tH
        } else {
            gameWidth = tH
            gameHeight = tW
        }
        // Example: 2400x1080 gives 2.22 > 2.07, so in landscape gameWidth becomes (1080 *
        // 2.07).toInt() = 2235. Only the long side shrinks, and the view's layout params are
        // changed to match.
        if (resize && (tW.toFloat() / tH) > aspectRatioMax) {
            if (isLandscape()) {
                gameWidth = (tH * aspectRatioMax).toInt()
                gameView.layoutParams.width = gameWidth
            } else {
                // In portrait the long side is the height, so the height is clamped instead.
                gameHeight = (tH * aspectRatioMax).toInt()
                gameView.layoutParams.height = gameHeight
            }
        }
    }

    @Suppress("DEPRECATION")
    fun initFontScale(activity: Activity) {
        val configuration = activity.resources.configuration
        configuration.fontScale = fontScale //0.85 small size, 1 normal size, 1,15 big etc
        // A fresh DisplayMetrics is filled here. On R and later with a null display, it keeps its
        // default values.
        val metrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = activity.display
            if (display != null) {
                display.getRealMetrics(metrics)
            }
        }
        else {
            activity.windowManager.defaultDisplay.getMetrics(metrics)
        }

        // Text scale equals fontScale times density, so sp units follow the forced font scale.
        metrics.scaledDensity = configuration.fontScale * metrics.density
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later only the configuration is passed, so the scaledDensity set above is
            // applied only on the older branch.
            activity.resources.updateConfiguration(activity.resources.configuration, null)
        } else {
            activity.resources.updateConfiguration(activity.resources.configuration, metrics)
        }
    }

    @Suppress("DEPRECATION")
    fun adjustFontScale(activity: Activity) {
        // Unlike initFontScale, this ignores fontScale, always forces 1, and writes straight into
        // the resources' own metrics object.
        activity.resources.configuration.fontScale = 1f
        val displayMetrics = activity.resources.displayMetrics
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = activity.display
            if (display != null) {
                display.getRealMetrics(displayMetrics)
            }
        }
        else {
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        }

        displayMetrics.scaledDensity = activity.resources.configuration.fontScale * displayMetrics.density
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.resources.updateConfiguration(activity.resources.configuration, null)
        } else {
            activity.resources.updateConfiguration(activity.resources.configuration, displayMetrics)
        }
    }

    @Suppress("DEPRECATION")
    fun adjustDisplayScale(activity: Activity) {
        val applicationContext = activity.applicationContext
        val resourceConfig = applicationContext.resources
        val configuration = resourceConfig.configuration
        configuration.fontScale = 1f //0.85 small size, 1 normal size, 1,15 big etc
        val metrics = resourceConfig.displayMetrics
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display = activity.display
            if (display != null) {
                display.getRealMetrics(metrics)
            }
        }
        else {
            activity.windowManager.defaultDisplay.getMetrics(metrics)
        }

        // Text scale is set to 1 whatever the density, so sp units are not scaled by density in
        // these metrics.
        metrics.scaledDensity = 1f
        // The density is taken from the horizontal physical dpi, truncated to an Int.
        configuration.densityDpi = resourceConfig.displayMetrics.xdpi.toInt()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            applicationContext.createConfigurationContext(configuration)
        } else {
            applicationContext.resources.updateConfiguration(configuration, metrics)
        }
    }

    fun isInitialized(): Boolean {
        // The product is zero if either side is zero.
        return gameWidth * gameHeight != 0
    }

    fun release() {
        gameWidth = 0
        gameHeight = 0
    }
}
