/*
 * Top-level Kotlin helpers shared by the app's activities and fragments: they parse UTC
 * timestamps, convert dp to pixels, swap fragments, run coroutine timers, validate input, check
 * API levels and open URLs. The BaseStatus handling is layered: the Fragment version forwards to
 * the FragmentActivity version, which turns each state into DialogUtil progress or message
 * dialogs, a store-update prompt, or forceLogout. Dialog fragments are shown, found and dismissed
 * by tag, and the lookup helpers use a class's simple name as that tag. Helpers that need no
 * caller context read the application context through App.instance.
 */
package com.drarevex.telemedicinepatient

import android.annotation.SuppressLint
import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.transition.Slide
import com.drarevex.telemedicinepatient.ui.BaseDialogFragment
import com.drarevex.telemedicinepatient.ui.LoginActivity
import com.drarevex.telemedicinepatient.util.Const
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.SPManager
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Parses the receiver with the given pattern as UTC and returns a Calendar, or null if parse
 * yields null or throws; an invalid pattern throws from the constructor, outside the try.
 */
fun String.timeStringToCalendar(timeFormater: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"): Calendar? {
    @SuppressLint("SimpleDateFormat")
    val timeFormat = SimpleDateFormat(timeFormater)
    // The default pattern quotes 'Z' as a literal, so the zone must be set here; otherwise the
    // text would be read as device-local time.
    timeFormat.timeZone = TimeZone.getTimeZone("UTC")
    try {
        val date: Date? = timeFormat.parse(this)
        val calendar = Calendar.getInstance()
        calendar.clear()

        if (date != null) {
            calendar.time = date
        } else {
            return null
        }

        return calendar
    } catch (e: Exception) {
        e.printStackTrace()

        return null
    }
}

fun dip2px(dipValue: Float): Int {
    val scale: Float =
        App.instance.applicationContext.resources.displayMetrics.density
    // Adding 0.5 before truncation rounds to nearest for positive input, e.g. 10dp at density 2.75
    // gives 27.5 + 0.5 = 28.0, so 28 px.
    return (dipValue * scale + 0.5f).toInt()
}

fun FragmentActivity.replaceFragment(
    fragment: Fragment,
    @IdRes containerId: Int = R.id.container
) {
    // Replaces without a back stack entry, so Back does not return to the previous fragment; the
    // class simple name is the tag for findFragmentByTag.
    this.supportFragmentManager
        .beginTransaction()
        .replace(containerId, fragment, fragment::class.java.simpleName)
        .commit()
}

fun FragmentActivity.navigationFragment(
    fragment: Fragment,
    @IdRes containerId: Int = R.id.container
) {
    // Same replace as replaceFragment but recorded on the back stack under the class name, so Back
    // restores the previous fragment.
    this.supportFragmentManager
        .beginTransaction()
        .replace(containerId, fragment, fragment::class.java.simpleName)
        .addToBackStack(fragment::class.java.simpleName)
        .commit()
}

/**
 * Runs in GlobalScope, not tied to any lifecycle; the caller must cancel the returned Job. With
 * repeatMillis > 0 it loops until cancelled, e.g. delay 1000 and repeat 500 runs at about 1000,
 * 1500, 2000 ms plus action time. Without a dispatcher the action runs on Dispatchers.Default, not
 * the main thread.
 */
fun startCoroutineTimer(
    delayMillis: Long = 0, repeatMillis: Long = 0,
    action: () -> Unit
) = GlobalScope.launch {
    delay(delayMillis)
    if (repeatMillis > 0) {
        while (true) {
            action()
            delay(repeatMillis)
        }
    } else {
        action()
    }
}

fun FragmentActivity.addFragment(
    fragment: Fragment,
    @IdRes containerId: Int = R.id.full_screen_container
) {
    // Slide transitions come from the end edge; add keeps the fragment underneath alive, and the
    // back stack entry lets Back pop this one with its exit slide.
    fragment.enterTransition = Slide(Gravity.END)
    fragment.exitTransition = Slide(Gravity.END)
    this.supportFragmentManager.beginTransaction()
        .add(containerId, fragment)
        .addToBackStack(fragment::class.java.simpleName)
        .commit()
}

fun FragmentActivity.forceLogout() {
    // Preferences are cleared before the dialog appears, so the stored session is gone even if the
    // dialog is never acted on.
    SPManager.clearSharedPreferences()
    DialogUtil.showNormalMsgDialog(this, R.string.dialog_force_logout) {
        startActivity(
            Intent(this, LoginActivity::class.java)
        )
        finish()
    }
}

fun FragmentActivity.handleBaseStatus(
    baseStatus: BaseStatus, needLoading: Boolean = true,
    failListener: ((View) -> Unit)? = null,
    updateCancelListener: ((View) -> Unit)? = null,
    successListener: (() -> Unit)? = null
) {
    // Fetching shows a progress dialog only when needLoading is true; every other non-initial
    // state first dismisses it.
    when (baseStatus) {
        is BaseStatus.Fetching -> {
            if (needLoading) {
                DialogUtil.showProgressDialog(this)
            }
        }
        is BaseStatus.Success -> {
            DialogUtil.dismissProgressDialog()
            successListener?.invoke()
        }
        is BaseStatus.Fail -> {
            DialogUtil.dismissProgressDialog()
            DialogUtil.showNormalMsgDialog(this, baseStatus.errorMsg, failListener)
        }

        is BaseStatus.Update -> {
            DialogUtil.dismissProgressDialog()
            // Update prompt whose action opens the store page; with forceUpdate the cancel label
            // is passed as null and the activity finishes after opening the store.
            DialogUtil.showDialog(
                this, false,
                R.mipmap.ic_exclamation,
                R.string.dialog_update_msg, null,
                R.string.dialog_update,
                {
                    showAppPageWithGooglePlay(Const.TELEMEDICINE_PATIENT_URL)
                    if (baseStatus.forceUpdate)this.finish()
                },
                if (baseStatus.forceUpdate) null else R.string.dialog_cancel,
                updateCancelListener
            )
        }
        is BaseStatus.ForceLogout -> {
            forceLogout()
        }
        is BaseStatus.Initial -> {}
    }
}

fun Fragment.handleBaseStatus(
    baseStatus: BaseStatus,
    needLoading: Boolean = true,
    failListener: ((View) -> Unit)? = null,
    updateCancelListener: ((View) -> Unit)? = null,
    successListener: (() -> Unit)? = null
) {
    // requireActivity throws when the fragment is detached, so statuses arriving after detach are
    // dropped.
    if (isAdded)
        requireActivity().handleBaseStatus(
            baseStatus,
            needLoading,
            failListener,
            updateCancelListener,
            successListener
        )
}

fun Regex.Companion.account(): Regex {
    // Ten characters starting with 09 and no end anchor: with matches() the whole input must fit,
    // but containsMatchIn also accepts longer text.
    return """^09[0-9]{8}""".toRegex()
}

fun Regex.Companion.password(): Regex {
    // Lookaheads require at least one digit and one ASCII letter, and the body allows only those,
    // with no length limit: "abc123" matches, "abcdef" and "abc12!" do not.
    return """^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]+)$""".toRegex()
}

/**
 * Same pattern as password().
 */
fun Regex.Companion.sepcialPassword(): Regex {
    return """^(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]+)$""".toRegex()
}

/**
 *  Version
 */
fun isMarshmallowPlus(): Boolean {
    // Each helper compares SDK_INT with a named level; M is API 23.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

fun isNougatPlus(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}

fun isNougatMR1Plus(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
}

fun isOreoPlus(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}

fun isOreoMr1Plus(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
}

fun isPiePlus(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}

fun isQPlus(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}

fun isRPlus(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}

/**
 * Lets the activity show over the lock screen, wake and keep the screen on, and run immersive
 * fullscreen. API 27+ uses the Activity calls instead of window flags; API 26+ asks
 * KeyguardManager to dismiss the keyguard, which may prompt for credentials.
 */
fun Activity.addLockScreenFlags() {
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
    if (isOreoMr1Plus()) {
        setShowWhenLocked(true)
        setTurnScreenOn(true)
    } else {
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
    }

    if (isOreoPlus()) {
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        keyguardManager.requestDismissKeyguard(this, null)
    } else {
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
    }

    // These flags are added on every API level, after the version-specific branches.
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
    window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)

    //  螢幕存在
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    //  全螢幕
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Hide the nav bar and status bar
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN)
}

/**
 * True if any display is in a state other than STATE_OFF, so doze states count as on; no displays
 * gives false.
 */
fun isScreenOn(): Boolean {
    val dm = App.instance.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    var screenOn = false
    for (display in dm.displays) {
        if (display.state != Display.STATE_OFF) {
            screenOn = true
        }
    }
    return screenOn
}

fun showDialogFragment(act: FragmentActivity, dialog: BaseDialogFragment) {
    // Uses BaseDialogFragment.TAG rather than the class name, so isDialogFragmentShowing and
    // dissmissDialogFragment find it only if that tag equals the class's simple name.
    showDialogFragment(act, BaseDialogFragment.TAG, dialog)
}


/**
 * The tag chooses which earlier fragment to dismiss and remove. The new dialog is shown under
 * the same tag.
 */
fun showDialogFragment(act: FragmentActivity, tag: String, dialog: DialogFragment) {
    Log.d("showDialogFragment", "showDialogFragment tag $tag")
    val fm = act.supportFragmentManager
    val weakRef = WeakReference<DialogFragment>(dialog)
    val ft = fm.beginTransaction()
    // 如果有另一个Tag相同的Dialog显示中,先gone掉
    val prev = fm.findFragmentByTag(tag)
    // Dismisses and removes an earlier fragment with this tag in the same transaction, so only one
    // dialog holds the tag.
    if (prev != null) {
        if (prev is DialogFragment) {
            prev.dismiss()
        }
        ft.remove(prev)
    }
    // The back stack entry lets Back pop the dialog transaction.
    ft.addToBackStack(null)
    // show commits the transaction; if the dialog is already added, nothing is committed,
    // including the removal.
    if (!weakRef.get()!!.isAdded) {
        weakRef.get()!!.show(ft, tag)
    }
}

/**
 * 驗證Dialog顯示
 */
fun isDialogFragmentShowing(
    act: FragmentActivity,
    classes: Class<out BaseDialogFragment>
): Boolean {
    val fm = act.supportFragmentManager
    val prev = fm.findFragmentByTag(classes.simpleName)
    // True only when a fragment with the class's simple name exists, is a DialogFragment, and its
    // dialog window is showing.
    return (prev != null
            && prev is DialogFragment
            && prev.dialog != null
            && prev.dialog!!.isShowing
            )
}

/**
 * "12" gives 12, while "abc" or " 12" gives the default, since toIntOrNull does not trim.
 */
fun String.toIntAvoidNulls(int: Int = 0): Int = this.toIntOrNull() ?: int

fun dissmissDialogFragment(
    act: FragmentActivity,
    classes: Class<out BaseDialogFragment>
) {
    val fm = act.supportFragmentManager
    val dialog = fm.findFragmentByTag(classes.simpleName)
    // Does nothing when no DialogFragment has the class's simple name as its tag.
    if (dialog != null && dialog is DialogFragment)
        dialog.dismiss()
}

fun showWebWithChromeApp(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // Targets Chrome first; FLAG_ACTIVITY_NEW_TASK is needed because it starts from the
        // application context, not an activity.
        intent.setPackage(Const.CHROME_PACKAGE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.instance.applicationContext.startActivity(intent)
    } catch (ex: android.content.ActivityNotFoundException) {
        LogUtil.e(ex.message!!)
        // Chrome browser presumably not installed so allow user to choose instead
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Without Chrome, any app that handles the URL is used; if none resolves, a toast is shown
        // instead of throwing.
        if (intent.resolveActivity(App.instance.applicationContext.packageManager) != null) {
            App.instance.applicationContext.startActivity(intent)
        } else {
            Toast.makeText(
                App.instance.applicationContext, "無法開啟，請安裝瀏覽器"
                , Toast.LENGTH_SHORT
            ).show()
        }
    }
}

fun showAppPageWithGooglePlay(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        // The store attempt prefixes GOOGLE_PLAY_URL, while the fallback below parses url without
        // that prefix.
        intent.data = Uri.parse(Const.GOOGLE_PLAY_URL + url)
        intent.setPackage(Const.VENDING_PACKAGE)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.instance.applicationContext.startActivity(intent)
    } catch (ex: android.content.ActivityNotFoundException) {
        LogUtil.e(ex.message!!)
        // Play Store presumably not installed so allow user to choose instead
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(App.instance.applicationContext.packageManager) != null) {
            App.instance.applicationContext.startActivity(intent)
        } else {
            Toast.makeText(
                App.instance.applicationContext, "無法開啟，請再試一次"
                , Toast.LENGTH_SHORT
            ).show()
        }
    }
}
