package com.lormetro.vuioht

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Rossmax SDK's licence check stays in force: with no licence file, init refuses and says why. */
@RunWith(RobolectricTestRunner::class)
// the SDK alone: a plain Application hosts it
@Config(application = Application::class)
class VUBleManagerLicenceTest {

    @Test
    fun initWithoutLicenceFileReportsTheError() {
        var code = -1
        var message: String? = null
        VUBleManager.getInstance().init(RuntimeEnvironment.getApplication()) { c, m ->
            code = c
            message = m
        }
        assertEquals(VUBleManager.SDK_INIT_ERROR, code)
        assertTrue("$message", message!!.contains("Cannot find VUIoHT.plist"))
    }
}
