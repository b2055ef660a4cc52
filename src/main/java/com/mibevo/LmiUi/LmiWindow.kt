/*
 * A TextureView that reports its surface lifecycle, layout and touch input to native code, turning
 * every size and coordinate from pixels into density-independent units first. A virtual
 * SurfaceTexture can stand in for the view's own; getSurfaceTexture then returns it, and surface
 * callbacks keep reaching native code even after stopCallbacks. Placement calls block until the
 * main thread has applied them, turning dp arguments back into pixels through the layout params.
 * After stopCallbacks, layout and touch reports stop and touches are swallowed.
 */
package com.mibevo.LmiUi

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewGroup
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
class LmiWindow(context: Context, private val nativePtr: Long) : TextureView(context) {

    companion object {
        private const val TAG = "LmiWindow"

        /**
         * Touch states sent to notifyTouchEvent: a pointer goes down, moves, or lifts or is
         * cancelled.
         */
        private const val LMI_TOUCH_STATE_START = 0
        private const val LMI_TOUCH_STATE_MOVE = 1
        private const val LMI_TOUCH_STATE_STOP = 2
    }

    private inner class SurfaceTextureListener: TextureView.SurfaceTextureListener
    {
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            Log.d(TAG, "Surface texture available: size = ${width}x$height px")
            // Surface events still pass after release whenever a virtual texture is set.
            if (!released || virtualSurfaceTexture != null)
                notifySurfaceTextureAvailable(px2dp(width), px2dp(height))
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            Log.d(TAG, "Surface texture size changed: size = ${width}x$height px")
            if (!released || virtualSurfaceTexture != null)
                notifySurfaceTextureSizeChanged(px2dp(width), px2dp(height))
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            Log.d(TAG, "Surface texture destroyed")
            if (!released || virtualSurfaceTexture != null)
                notifySurfaceTextureDestroyed()
            // Returning true lets TextureView release the texture itself once this returns.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    /**
     * Supplies a new texture name for each virtual SurfaceTexture, starting at 1.
     */
    private val virtualSurfaceTextureIdCounter = AtomicInteger()
    private var virtualSurfaceTexture: SurfaceTexture? = null
    /**
     * Set only by stopCallbacks and never cleared here.
     */
    private var released = false

    init {
        id = generateViewId()
        // Starts hidden until setVisibilityOnUiThread shows it.
        visibility = GONE
        surfaceTextureListener = SurfaceTextureListener()
        Log.d(TAG, "Constructed in Java")
    }

    override fun getSurfaceTexture(): SurfaceTexture? {
        return virtualSurfaceTexture ?: super.getSurfaceTexture()
    }

    @SuppressLint("MissingSuperCall")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout is still applied by the super call but no longer reported once released.
        if (released)
            return;
        val posLeft = px2dp(left)
        val posTop = px2dp(top)
        val width = px2dp(right - left)
        val height = px2dp(bottom - top)
        Log.d(TAG, "Layout changed: position = $posLeft,$posTop, size = ${width}x$height")
        notifyLayoutChanged(width, height, posLeft, posTop)
    }

    @SuppressLint("MissingSuperCall")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (released)
            return true
        // Down and up report only the pointer at actionIndex, the one that changed; a move reports
        // every pointer, since any of them may have moved.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val activePointerIndex = event.actionIndex
                notifyTouchEvent(
                    event.getPointerId(activePointerIndex),
                    LMI_TOUCH_STATE_START,
                    px2dp(event.getX(activePointerIndex)),
                    px2dp(event.getY(activePointerIndex))
                )
            }
            MotionEvent.ACTION_MOVE -> {
                for (i in 0 until event.pointerCount) {
                    notifyTouchEvent(
                        event.getPointerId(i),
                        LMI_TOUCH_STATE_MOVE,
                        px2dp(event.getX(i)),
                        px2dp(event.getY(i))
                    )
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val activePointerIndex = event.actionIndex
                notifyTouchEvent(
                    event.getPointerId(activePointerIndex),
                    LMI_TOUCH_STATE_STOP,
                    px2dp(event.getX(activePointerIndex)),
                    px2dp(event.getY(activePointerIndex))
                )
            }
            // A cancel ends every pointer with STOP, so none is left started on the native side.
            MotionEvent.ACTION_CANCEL -> {
                for (i in 0 until event.pointerCount) {
                    notifyTouchEvent(
                        event.getPointerId(i),
                        LMI_TOUCH_STATE_STOP,
                        px2dp(event.getX(i)),
                        px2dp(event.getY(i))
                    )
                }
            }
        }

        // The event is always consumed, even when released or for unlisted actions.
        return true
    }

    @Suppress("FunctionName")
    val pixelDensity: Float get() {
        // Density is floored at 0.75; at density 2.0, px2dp turns 301 px into round(150.5) = 151
        // dp.
        return resources.displayMetrics.density.coerceAtLeast(0.75f)
    }

    private fun px2dp(px: Float): Int {
        val scale = pixelDensity
        return (px / scale).roundToInt()
    }

    private fun px2dp(px: Int): Int {
        return px2dp(px.toFloat())
    }

    private fun dp2px(dp: Float): Int {
        val scale = pixelDensity
        return (dp * scale).roundToInt()
    }

    private fun dp2px(dp: Int): Int {
        return dp2px(dp.toFloat())
    }

    /**
     * Takes dp values; at density 3, a width of 100 becomes 300 px. Margins are set only for
     * margin-capable params, and nothing happens while the view has no params.
     */
    private fun updateLayoutParams(left: Int, top: Int, width: Int, height: Int) {
        val params = layoutParams
        if (params != null) {
            if (params is ViewGroup.MarginLayoutParams) {
                params.topMargin = dp2px(top)
                params.leftMargin = dp2px(left)
            }
            params.width = dp2px(width)
            params.height = dp2px(height)
            // Reassigning the params makes the view lay out again with the new values.
            layoutParams = params
        }
    }

    fun stopCallbacks() {
        released = true
    }

    fun setContentViewOnUiThread(context: Context?, width: Int, height: Int, left: Int, top: Int) {
        // Null or non-Activity contexts are ignored without any effect.
        if (context is Activity) {
            runOnMainThreadBlocking {
                (context as Activity).setContentView(this)
                updateLayoutParams(left, top, width, height)
            }
        }
    }

    fun addViewOnUiThread(parent: ViewGroup, width: Int, height: Int, left: Int, top: Int) {
        runOnMainThreadBlocking {
            // Adding first gives the view default params from the parent, so updateLayoutParams
            // has something to change.
            parent.addView(this)
            updateLayoutParams(left, top, width, height)
        }
    }

    fun setVisibilityOnUiThread(visibility: Int) {
        runOnMainThreadBlocking {
            setVisibility(visibility)
        }
    }

    fun setPositionOnUiThread(width: Int, height: Int, left: Int, top: Int) {
        runOnMainThreadBlocking {
            updateLayoutParams(left, top, width, height)
        }
    }

    fun removeViewOnUiThread() {
        (parent as? ViewGroup)?.let {
            runOnMainThreadBlocking {
                it.removeView(this@LmiWindow)
            }
        }
    }

    fun setVirtualSurfaceTexture(width: Int, height: Int) {
        // Width and height are in pixels and are turned into dp when reported.
        setVirtualSurfaceTexture(SurfaceTexture(virtualSurfaceTextureIdCounter.incrementAndGet()), width, height)
    }

    fun setVirtualSurfaceTexture(texture: SurfaceTexture?, width: Int, height: Int) {
        // Stored before notifying, so getSurfaceTexture already returns it when native code
        // reacts; the notifications are posted, not waited for.
        virtualSurfaceTexture = texture
        if (texture == null) {
            // Clearing the texture reports it destroyed even though no real surface went away.
            runOnMainThread {
                notifySurfaceTextureDestroyed()
            }
        } else {
            runOnMainThread {
                // Native code gets both events with the same size, as if a real surface had just
                // appeared.
                notifySurfaceTextureAvailable(px2dp(width), px2dp(height))
                notifySurfaceTextureSizeChanged(px2dp(width), px2dp(height))
            }
        }
    }

    /**
     * Native receivers for the reports above, all in dp units.
     */
    private external fun notifyLayoutChanged(width: Int, height: Int, left: Int, top: Int)
    private external fun notifyTouchEvent(id: Int, state: Int, x: Int, y: Int)
    private external fun notifySurfaceTextureAvailable(width: Int, height: Int)
    private external fun notifySurfaceTextureSizeChanged(width: Int, height: Int)
    private external fun notifySurfaceTextureDestroyed()
}
