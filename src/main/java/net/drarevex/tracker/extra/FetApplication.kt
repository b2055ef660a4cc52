/*
 * Base Application that lazily builds one tracker from the subclass's builder and ties it to app
 * lifecycle events. On create it tracks a one-time FIRST_OPEN event guarded by a preference flag,
 * looks up the advertising ID off the main thread and hands it to the tracker, then registers
 * activity callbacks. Those callbacks count started activities to report an app open. Memory
 * callbacks ask an already-built tracker to dispatch.
 */
package net.drarevex.tracker.extra

import android.app.Activity
import android.app.Application
import android.os.AsyncTask
import android.os.Bundle

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import net.drarevex.tracker.FETT
import net.drarevex.tracker.QueryParams
import net.drarevex.tracker.TrackMe
import net.drarevex.tracker.TrackerBuilder

abstract class FetApplication: Application() {

    private var mFetTracker: net.drarevex.tracker.Tracker? = null
    fun getFett(): FETT = FETT.getInstance(this)

    /**
     * Synchronized so concurrent callers build the tracker at most once; if the build yields null,
     * a later call tries again.
     */
    @Synchronized
    fun getTracker(): net.drarevex.tracker.Tracker? {
        if (mFetTracker == null) {
            mFetTracker = onCreateTrackerConfig().build(getFett())
        }
        return mFetTracker
    }

    override fun onCreate() {
        super.onCreate()
        val tracker = getTracker()
        if (tracker != null) {
            tracker.getPreferences()?.let { pref ->
                if (pref.getBoolean("tracker.first.open", true)) {
                    val me = TrackMe().set(QueryParams.EVENT_ACTION, "FIRST_OPEN")
                    getTracker()?.track(me)
                    // The flag is cleared only after tracking, so FIRST_OPEN is sent once per
                    // preference store.
                    getTracker()?.getPreferences()?.edit()?.putBoolean("tracker.first.open", false)?.apply()
                }
            }
        }

        determineAdvertisingInfo()
        registerActivityLifecycleCallbacks(activityCallback)
    }

    abstract fun onCreateTrackerConfig(): TrackerBuilder

    private fun determineAdvertisingInfo() {
        val task = object : AsyncTask<Void, Void, String>() {
            override fun doInBackground(vararg params: Void?): String {
                return try {
                    val advert = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
                    advert.id
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }

            override fun onPostExecute(advertId: String?) {
                getTracker()?.setAAID(advertId)
            }
        }
        task.execute()
    }

    override fun onLowMemory() {
        // Reads the field directly so memory pressure never triggers building a tracker.
        mFetTracker?.dispatch()
        super.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_COMPLETE) {
            mFetTracker?.apply {
                dispatch()
            }
        }
        super.onTrimMemory(level)
    }

    /**
     * Started minus stopped activities.
     */
    private var activityReferences = 0
    private var isActivityChangingConfigurations = false

    private val activityCallback = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
            activityReferences++
            // Cold (re)start happened when there is no other activity alive prior to this onActivityStarted()
            if (activityReferences == 1 && !isActivityChangingConfigurations) {
                // With one activity, rotating it runs stop (flag true, count 1→0) then start
                // (count 0→1), so no open is tracked.
                TrackHelper.track().open().with(getTracker())
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Read before decrementing so the following start can tell a configuration change from
            // a real restart.
            isActivityChangingConfigurations = activity.isChangingConfigurations
            activityReferences--
            // Activity closed
            if (activityReferences == 0 && !isActivityChangingConfigurations) {
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }
}
