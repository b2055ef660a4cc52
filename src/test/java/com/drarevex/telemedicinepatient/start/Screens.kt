package com.drarevex.telemedicinepatient.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the app the way a device would: starts the manifest's launcher, lets the main looper and the
 * background work (network calls) run, follows the activities that are started, and reads what the
 * screen shows.
 */
object Screens {

    /** Runs the main looper for up to [ms] milliseconds, its clock with the real one, or until [until] holds. */
    fun settle(ms: Long = 10_000, until: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (until()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Creates the manifest's androidx.startup provider, as a device does when the process starts and
     * Robolectric doesn't: it starts the process lifecycle that App.isAppForeground follows. Call it
     * before starting activities. The library keeps what it started for the life of the JVM, which here
     * outlives one test's application, so that is forgotten first.
     */
    fun startProcess() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java, RuntimeEnvironment.getApplication().packageName + ".androidx-startup")
    }

    /** The intent the launcher would send: the manifest's MAIN/LAUNCHER activity. */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { started += it }.get()
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Destroys the activities started here, as a device does once they are finished or the task ends. */
    fun closeAll() {
        started.forEach { runCatching { it.close() } }
        started.clear()
    }

    /**
     * The next activity of the app's own the app asked to start, started; null when it started none
     * in [ms]. System screens it asks for (permissions, Bluetooth) are passed over.
     */
    fun follow(ms: Long = 10_000): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        settle(ms) { app.nextStartedActivity?.takeIf { it.component != null }?.also { next = it } != null }
        return next?.let { start(it) }
    }

    /** The dialog on top, if one is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts a person sees: the dialog's when one shows, else the activity's. */
    fun texts(activity: Activity): List<String> =
        texts(dialog()?.window?.decorView ?: activity.window.decorView)

    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return listOfNotNull(own) + children.orEmpty()
    }
}
