/*
 * Helpers for everyday view chores: capturing a dialog's window with a view into an image record,
 * building an intent filter from action strings, a short fade-in flash on tap, and hiding the soft
 * keyboard outright or when a touch lands outside the focused text field. The functions share no
 * state and can be called in any order.
 */
package com.drarevex.telemedicinepatient.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.IntentFilter
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import java.util.Date

/**
 * Returns null when the dialog has no window or decor view, or when ImageUtil yields no image; the
 * size is null only when Base64 encoding returns null.
 */
fun View.screenShot(activity: FragmentActivity, time: Date, dialog: Dialog): ImageInfo? {
    val rootView = dialog.window?.decorView?.rootView
    rootView?.let { v ->
        ImageUtil.getScreenShotFromView(activity, v, this, time)?.let {
            val base64 = ImageUtil.encodePngToBase64(it)
            val size = if (base64 != null) {
                ImageUtil.base64KbSizeOf(base64)
            } else {
                null
            }
            LogUtil.d("Image", "screenShot size = $size")
            return ImageInfo(it, base64, size)
        }
    }
    return null
}

fun getIntentFilter(vararg action: String): IntentFilter {
    return IntentFilter().apply {
        action.forEach {
            addAction(it)
        }
    }
}

fun View.showClickAnimation() {
    this.clearAnimation()
    // fillAfter keeps the final alpha once the run ends; the listener below then clears the
    // animation so the view drops that held state.
    val animation = AlphaAnimation(0.5f, 1.2f)
    animation.duration = 120
    animation.fillAfter = true
    animation.isFillEnabled = true
    this.startAnimation(animation)
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            animation.cancel()
            this@showClickAnimation.clearAnimation()
        }

        override fun onAnimationStart(animation: Animation) {
        }
    })
}

fun closeKeyBoard(act: Activity?) {
    act?.let {
        val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding needs a window token, so it is skipped when nothing has focus; the soft input
        // mode set next keeps the keyboard hidden either way.
        if (it.currentFocus != null && it.currentFocus!!.windowToken != null) {
            imm.hideSoftInputFromWindow(it.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        it.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}

fun closeKeyBoardOnTouchOutSide(activity: Activity, event: MotionEvent) {
    // Raw coordinates are screen-based, like the global visible rect. For a field spanning x 0 to
    // 500, a press at x 600 clears focus and hides the keyboard.
    if (event.action == MotionEvent.ACTION_DOWN) {
        val view = activity.currentFocus
        if (view is EditText) {
            val outRect = Rect()
            view.getGlobalVisibleRect(outRect)
            if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                view.clearFocus()
                val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
