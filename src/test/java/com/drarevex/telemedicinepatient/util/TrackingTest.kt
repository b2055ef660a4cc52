/*
 * Robolectric tests of the app's analytics. After login and opening the device sync page, the
 * tracker's queue must hold the tapped row and the page under one session id, and the Firebase
 * stub must have logged click and screen events. A second test checks that only a UI-hidden memory
 * trim empties the queue.
 */
package com.drarevex.telemedicinepatient.util

import android.content.ComponentCallbacks2
import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.login.LoginFlowSupport
import com.drarevex.telemedicinepatient.ui.syncdevice.SyncDeviceSupport
import com.google.firebase.analytics.FirebaseAnalytics
import net.drarevex.tracker.QueryParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

/** Analytics: what the user does reaches the tracker's queue (and Firebase), stamped with the session. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    /**
     * JUnit makes a new instance for each test, so each test starts its own server, and stop()
     * must free port 443 for the next one.
     */
    private val server = StubServer.start(443)

    @Before
    fun openSyncPage() {
        LoginFlowSupport.logInPastHomeGates()
        SyncDeviceSupport.startHome()
        SyncDeviceSupport.openSyncPage()
    }

    @After
    fun stop() {
        SyncDeviceSupport.close()
        server.stop()
    }

    private val tracker get() = App.getInstance().tracker!!

    @Test
    fun theSyncRowTapAndTheCataloguePageAreQueuedWithTheSession() {
        // The test takes no action itself, so every hit checked here was queued by openSyncPage.
        val hits = tracker.queue.map { it.toMap() }
        assertTrue(hits.toString(), hits.any { "健康數據上傳與裝置同步" in it.values })
        assertTrue(hits.toString(), hits.any { "DeviceSyncPage/MeasurementDevice" in it.values })
        // An empty queue gives an empty set, and a hit from another session adds a second element;
        // both fail.
        assertEquals(setOf(tracker.sessionId), tracker.queue.map { it.get(QueryParams.SESSION_ID) }.toSet())
        assertTrue(FirebaseAnalytics.getInstance(App.getInstance()).loggedEvents.containsAll(listOf("ui_click", "screen_view")))
    }

    @Test
    fun theQueueIsSentOnlyOnceTheUiIsHidden() {
        // The queue must survive this lower trim level, so flushing on any trim would fail here.
        App.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
        assertTrue(tracker.queue.isNotEmpty())
        App.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        assertEquals(0, tracker.queue.size)
    }
}
