/*
 * A TextureView that reports its surface lifecycle, layout geometry and touch input to native code
 * through the external notify functions, converting every pixel value to density-independent units
 * first. Each native call goes through a guarded wrapper that drops it once stopCallbacks has set
 * released. A virtual SurfaceTexture can replace the view's own; its availability and destruction
 * are then reported from setVirtualSurfaceTexture on the main thread rather than by the listener.
 * The private OnUiThread helpers attach, move, show and detach the view, take their geometry in
 * dp, and block until the main thread has applied the change.
 */
package com.mibevo.lmi.ui

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import android.view.ViewGroup
import com.mibevo.lmi.Scheduler
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

class Window(context: Context, private val nativePtr: Long) : TextureView(context) {
    /**
     * Set only by stopCallbacks and never cleared; while it is true every guarded wrapper returns
     * early, so native code gets no further calls.
     */
    private var released = false
    /**
     * Returned by getSurfaceTexture in place of the view's own texture while it is non-null.
     */
    private var virtualSurfaceTexture: SurfaceTexture? = null
    /**
     * Supplies the texture name for each SurfaceTexture made by the size-only
     * setVirtualSurfaceTexture, starting at 1 and rising by one per call.
     */
    private val virtualSurfaceTextureIdCounter = AtomicInteger()

    // A virtual texture, when set, takes precedence over the view's own one.
    override fun getSurfaceTexture(): SurfaceTexture? = virtualSurfaceTexture ?: super.getSurfaceTexture()

    /**
     * The view starts hidden as GONE with a generated id, and stays hidden until
     * setVisibilityOnUiThread changes it.
     */
    init {
        id = generateViewId()
        visibility = GONE
        surfaceTextureListener = SurfaceTextureListener()
        Log.d(TAG, "Constructed in Java")
    }

    /**
     * Each Guarded wrapper below follows the same pattern: return at once after release, otherwise
     * log and forward values that callers have already converted to dp.
     */
    private fun notifySurfaceTextureAvailableGuarded(width: Int, height: Int) {
        if (released) {
            return
        }

        Log.d(TAG, "notifySurfaceTextureAvailable: size = ${width}x${height}")
        notifySurfaceTextureAvailable(width = width, height = height)
    }

    private fun notifySurfaceTextureDestroyedGuarded() {
        if (released) {
            return
        }

        Log.d(TAG, "notifySurfaceTextureDestroyed")
        notifySurfaceTextureDestroyed()
    }

    private fun notifySurfaceTextureSizeChangedGuarded(width: Int, height: Int) {
        if (released) {
            return
        }

        Log.d(TAG, "notifySurfaceTextureSizeChanged: size = ${width}x${height}")
        notifySurfaceTextureSizeChanged(width = width, height = height)
    }

    private fun notifyLayoutChangedGuarded(width: Int, height: Int, left: Int, top: Int) {
        if (released) {
            return
        }

        Log.d(TAG, "notifyLayoutChanged: position = ${left}x${top}, size = ${width}x${height}")
        notifyLayoutChanged(width = width, height = height, left = left, top = top)
    }

    private fun notifyTouchEventGuarded(id: Int, type: Int, x: Int, y: Int) {
        if (released) {
            return
        }

        notifyTouchEvent(id = id, type = type, x = x, y = y)
    }

    /**
     * Position is relative to the parent and size comes from the bounds, all rounded to dp; e.g.
     * left 300 px and right 1380 px at density 3 give left 100 and width 360.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val pixelLeft = left.px2dp()
        val pixelTop = top.px2dp()
        val pixelWidth = (right - left).px2dp()
        val pixelHeight = (bottom - top).px2dp()

        Log.d(TAG, "Layout changed: position = ${pixelLeft},${pixelTop}, size = ${pixelWidth}x${pixelHeight}")
        notifyLayoutChangedGuarded(width = pixelWidth, height = pixelHeight, left = pixelLeft, top = pixelTop)
    }

    /**
     * Maps Android pointer actions to the three LMI touch states keyed by pointer id, with
     * view-local coordinates converted to dp.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                // actionIndex selects only the pointer that went down; other pointers are not
                // reported here.
                val index = event.actionIndex
                notifyTouchEventGuarded(
                    id = event.getPointerId(index),
                    type = LMI_TOUCH_STATE_START,
                    x = event.getX(index).px2dp(),
                    y = event.getY(index).px2dp()
                )
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // A MOVE event carries every active pointer, so each one is reported, including
                // any that did not move.
                for (index in 0 until event.pointerCount) {
                    notifyTouchEventGuarded(
                        id = event.getPointerId(index),
                        type = LMI_TOUCH_STATE_MOVE,
                        x = event.getX(index).px2dp(),
                        y = event.getY(index).px2dp()
                    )
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val index = event.actionIndex
                notifyTouchEventGuarded(
                    id = event.getPointerId(index),
                    type = LMI_TOUCH_STATE_STOP,
                    x = event.getX(index).px2dp(),
                    y = event.getY(index).px2dp()
                )
                return true
            }
        }

        // Any other action, including ACTION_CANCEL, is consumed but not forwarded to native code.
        return true
    }

    /**
     * Forwards platform surface callbacks to the guarded wrappers with sizes in dp; stopCallbacks
     * detaches it.
     */
    private inner class SurfaceTextureListener : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            notifySurfaceTextureAvailableGuarded(width.px2dp(), height.px2dp())
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            notifySurfaceTextureSizeChangedGuarded(width.px2dp(), height.px2dp())
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            notifySurfaceTextureDestroyedGuarded()
            // Returning true lets TextureView release the SurfaceTexture itself after this
            // callback.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }

    /**
     * The field changes at once on the calling thread, so getSurfaceTexture sees the new texture
     * immediately, while native code is notified later from the main thread. Null reports
     * destruction; a texture reports availability followed by a size change with the same pixel
     * size.
     */
    fun setVirtualSurfaceTexture(texture: SurfaceTexture?, width: Int, height: Int) {
        Log.d(TAG, "setVirtualSurfaceTexture: width = $width, height = $height, texture = $texture")
        virtualSurfaceTexture = texture
        if (texture == null) {
            Scheduler.runOnMainThread {
                notifySurfaceTextureDestroyedGuarded()
            }
        } else {
            Scheduler.runOnMainThread {
                notifySurfaceTextureAvailableGuarded(width.px2dp(), height.px2dp())
                notifySurfaceTextureSizeChangedGuarded(width.px2dp(), height.px2dp())
            }
        }
    }

    fun setVirtualSurfaceTexture(width: Int, height: Int) {
        // Each call creates a SurfaceTexture with a new name from the counter.
        setVirtualSurfaceTexture(SurfaceTexture(virtualSurfaceTextureIdCounter.incrementAndGet()), width, height)
    }

    private fun Int.dp2px(): Int = toFloat().dp2px()

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, so 26 px.
     */
    private fun Float.dp2px(): Int = (this * pixelDensity).roundToInt()

    private fun Int.px2dp(): Int = toFloat().px2dp()

    /**
     * Inverse of dp2px, also rounded: 26 px at density 2.625 gives 9.9, so 10 dp.
     */
    private fun Float.px2dp(): Int = (this / pixelDensity).roundToInt()

    /**
     * JvmName keeps this exact name visible from Java. Takes dp and writes px; margins are set
     * only when the params are MarginLayoutParams, and assigning the params back makes the view
     * request a new layout.
     */
    @JvmName("updateLayoutParams")
    internal fun updateLayoutParams(left: Int, top: Int, width: Int, height: Int) {
        layoutParams = layoutParams?.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                topMargin = top.dp2px()
                leftMargin = left.dp2px()
            }
            this.width = width.dp2px()
            this.height = height.dp2px()
        }
    }

    /**
     * Read on every conversion, and floored at 0.75 so a zero or tiny density cannot produce an
     * enormous or infinite px2dp result.
     */
    private val pixelDensity: Float get() = resources.displayMetrics.density.coerceAtLeast(minimumValue = 0.75f)

    /**
     * One-way: after this, neither listener callbacks nor virtual-texture posts reach native code.
     */
    private fun stopCallbacks() {
        Log.d(TAG, "stopCallbacks")
        released = true
        surfaceTextureListener = null
    }

    /**
     * Only an Activity can host the view this way; for any other context it returns without adding
     * it. Otherwise it blocks until the main thread has added the view with the dp geometry
     * converted to pixel size and margins.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun setContentViewOnUiThread(context: Context, width: Int, height: Int, left: Int, top: Int) {
        if (context !is Activity) {
            return
        }

        Scheduler.runOnMainThreadBlocking {
            context.addContentView(
                this@Window,
                ViewGroup.MarginLayoutParams(width.dp2px(), height.dp2px()).apply {
                    topMargin = top.dp2px()
                    leftMargin = left.dp2px()
                })
        }
    }

    /**
     * Blocks until the main thread has added the view to parent, with the dp geometry converted to
     * pixel size and margins.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun addViewOnUiThread(parent: ViewGroup, width: Int, height: Int, left: Int, top: Int) {
        Scheduler.runOnMainThreadBlocking {
            parent.addView(
                this@Window,
                ViewGroup.MarginLayoutParams(width.dp2px(), height.dp2px()).apply {
                    topMargin = top.dp2px()
                    leftMargin = left.dp2px()
                })
        }
    }

    /**
     * flag is a View visibility constant, such as VISIBLE or GONE.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun setVisibilityOnUiThread(flag: Int) {
        Scheduler.runOnMainThreadBlocking {
            visibility = flag
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    private fun setPositionOnUiThread(width: Int, height: Int, left: Int, top: Int) {
        Scheduler.runOnMainThreadBlocking {
            updateLayoutParams(left = left, top = top, width = width, height = height)
        }
    }

    /**
     * The parent is read on the calling thread; if the view has no ViewGroup parent, nothing is
     * scheduled.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    private fun removeViewOnUiThread() {
        (this.parent as? ViewGroup)?.let { parent ->
            Scheduler.runOnMainThreadBlocking {
                parent.removeView(this@Window)
            }
        }
    }

    companion object {
        private const val TAG = "Window"

        /**
         * Passed as the type argument to notifyTouchEvent.
         */
        private const val LMI_TOUCH_STATE_START = 0
        private const val LMI_TOUCH_STATE_MOVE = 1
        private const val LMI_TOUCH_STATE_STOP = 2
    }

    /**
     * Implemented natively; the Kotlin code here calls them only through the guarded wrappers
     * above.
     */
    private external fun notifySurfaceTextureAvailable(width: Int, height: Int)
    private external fun notifySurfaceTextureDestroyed()
    private external fun notifySurfaceTextureSizeChanged(width: Int, height: Int)
    private external fun notifyLayoutChanged(width: Int, height: Int, left: Int, top: Int)
    private external fun notifyTouchEvent(id: Int, type: Int, x: Int, y: Int)
}
