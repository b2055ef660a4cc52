package com.drarevex.telemedicinepatient.start

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import kotlin.system.exitProcess

/**
 * The README's start command (tools/start.sh): starts the API stand-in, then the app from its
 * launcher under Robolectric, and prints each screen it reaches.
 */
object StartProgram {
    @JvmStatic
    fun main(args: Array<String>) {
        val server = StubServer.start(443)
        val result = try {
            JUnitCore.runClasses(Run::class.java)
        } finally {
            server.stop()
        }
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    class Run {
        @Test
        fun launch() {
            var activity = Screens.start(Screens.launcherIntent())
            while (true) {
                Screens.settle(5_000) { Screens.dialog() != null }
                println("== ${activity.javaClass.simpleName}" + (Screens.dialog()?.let { " (dialog)" } ?: ""))
                Screens.texts(activity).forEach { println("   $it") }
                activity = Screens.follow(3_000) ?: break
            }
        }
    }
}
