/*
 * Runs Run.launch through JUnitCore from a plain main, so the start command gets a Robolectric
 * environment without a test task. The launch starts the process and the launcher activity. For
 * each screen, it waits up to 5 s for a dialog and prints the activity's name, its visible texts
 * and a picture. It then follows the next started activity, until none comes within 3 s.
 */
package com.drarevex.telemedicinepatient.start

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import server.StubServer
import kotlin.system.exitProcess

/**
 * The README's start command (tools/start.sh): starts the API stand-in, then the app from its
 * launcher under Robolectric, and prints each screen it reaches.
 */
object StartProgram {
    @JvmStatic
    fun main(args: Array<String>) {
        // The exit status is 0 only if launch passed; each failure's trace is printed first.
        val result = JUnitCore.runClasses(Run::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    class Run {
        @Test
        fun launch() {
            // Started in the Robolectric environment, whose TLS provider the server then uses too
            val server = StubServer.start(443)
            try {
                Screens.startProcess()
                var activity = Screens.start(Screens.launcherIntent())
                while (true) {
                    // settle returns as soon as a dialog shows; without one, it takes the full 5
                    // s.
                    Screens.settle(5_000) { Screens.dialog() != null }
                    println("== ${activity.javaClass.simpleName}" + (Screens.dialog()?.let { " (dialog)" } ?: ""))
                    Screens.texts(activity).forEach { println("   $it") }
                    screenshot(Screens.dialog()?.window?.decorView ?: activity.window.decorView, activity.javaClass.simpleName)
                    // A null from follow ends the loop; the activities started are not closed
                    // here.
                    activity = Screens.follow(3_000) ?: break
                }
            } finally {
                // The server is stopped even when a step above throws.
                server.stop()
            }
        }

        /** Draws the screen into build/screens/NAME.png. */
        private fun screenshot(view: View, name: String) {
            // The picture is always 1080 by 1920 pixels, measured exactly. The file is named after
            // the activity's simple name, so a later visit to the same activity overwrites the
            // earlier picture.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The relative path resolves against the process's working directory.
            val file = File("build/screens/$name.png").apply { parentFile.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (picture: $file)")
        }
    }
}
