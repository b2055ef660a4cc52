package com.drarevex.telemedicinepatient.ui

import android.content.Context
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.util.DialogUtil

abstract class BaseActivity : AppCompatActivity() {

    private var backListener: (() -> Unit)? = null
    protected var TAG = javaClass.simpleName

    override fun onResume() {
        super.onResume()
        // Switching between two BaseActivity screens runs the old onPause before the new onResume,
        // so the flag ends true.
        App.instance.isForeground = true
    }

    override fun onPause() {
        super.onPause()
        App.instance.isForeground = false
    }

    fun setOnBackListener(listener: (() -> Unit)?) {
        backListener = listener
    }

    override fun onBackPressed() {
        // A registered listener replaces the default back handling entirely; super is not called.
        if (backListener != null)
            backListener!!()
        else
            super.onBackPressed()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture. The
        // event always goes on to super, so views still receive the touch.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null && isShouldHideInput(v, ev)) {
                hideSoftInput(v.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // True when the touch lands outside the focused EditText
    private fun isShouldHideInput(v: View, event: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // Window coordinates on both sides; a touch exactly on the border counts as outside.
            // Focus on a non-EditText view never hides the keyboard.
            return if (event.x > left && event.x < right
                && event.y > top && event.y < bottom
            ) {
                false
            } else {
                true
            }
        }
        return false
    }

    private fun hideSoftInput(token: IBinder?) {
        val im: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (token != null) {
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun getHistoryFragment(tag: String): Fragment? {
        return supportFragmentManager.findFragmentByTag(tag)
    }

    /**
     * The tag argument is ignored; this returns the most recently added fragment, or null when
     * there is none.
     */
    fun getCurrentFragment(tag: String): Fragment? {
        return if (supportFragmentManager.fragments.isNotEmpty()) {
            supportFragmentManager.fragments.last()
        } else {
            null
        }
    }

    override fun onDestroy() {
        DialogUtil.dismissDialog()
        super.onDestroy()
    }
}
