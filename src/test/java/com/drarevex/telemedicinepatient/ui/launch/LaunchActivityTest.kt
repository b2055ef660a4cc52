/*
 * Starts the app from the manifest's launcher intent and checks where start-up ends, once with no
 * server and once with a StubServer on port 443. Without a server the version check fails: the
 * error dialog shows and no next activity is started. With the server the chain of activities
 * reaches LoginActivity.
 */
package com.drarevex.telemedicinepatient.ui.launch

import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.start.Screens
import com.drarevex.telemedicinepatient.ui.login.LoginActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** The start from the manifest's launcher: splash, version check, country codes, login status. */
@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    @Test
    fun withNoServerTheVersionCheckEndsInTheErrorDialog() {
        val activity = Screens.start(Screens.launcherIntent())
        assertTrue(activity is LaunchActivity)

        // settle with a condition returns true once a dialog shows.
        assertTrue(Screens.settle { Screens.dialog() != null })
        val texts = Screens.texts(activity)
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.error_service_forbidden)))
        // No started activity means start-up stopped at the error.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun withTheServersTheStartReachesTheLoginScreen() {
        val server = StubServer.start(443)
        try {
            Screens.start(Screens.launcherIntent())
            val next = Screens.follow()
            assertTrue("$next", next is LoginActivity)
        } finally {
            // In finally, so port 443 is freed even when the assertion fails.
            server.stop()
        }
    }
}
