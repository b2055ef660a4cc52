/*
 * Records which activity started most recently so other code can read it through currentActivity;
 * every other callback only writes the activity's class name to the log.
 */
package com.drarevex.telemedicinepatient.manager.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.drarevex.telemedicinepatient.util.LogUtil

import java.lang.ref.WeakReference

class AppLifecycle : Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly so that keeping the reference does not keep a finished activity alive; it is
     * replaced on each start and not cleared on stop or destroy.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    private val TAG = this::class.java.simpleName

    /**
     * Returns null before any activity has started or once the referenced activity has been
     * garbage collected.
     */
    val currentActivity: Activity?
        get() = currentActivityRef?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtil.i(TAG, "🩵[Created] ${activity::class.java.simpleName}")
    }

    override fun onActivityStarted(activity: Activity) {
        LogUtil.i(TAG, "🩵[Started] ${activity::class.java.simpleName}")
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        LogUtil.i(TAG, "🩵[Resumed] ${activity::class.java.simpleName}")
    }

    override fun onActivityPaused(activity: Activity) {
        LogUtil.i(TAG, "💚[Paused] ${activity::class.java.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtil.i(TAG, "💚[Stopped] ${activity::class.java.simpleName}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtil.i(TAG, "💚[Destroyed] ${activity::class.java.simpleName}")
    }
}
