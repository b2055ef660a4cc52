package com.drarevex.telemedicinepatient.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.drarevex.telemedicinepatient.R
import org.robolectric.Shadows.shadowOf

/**
 * Helpers of the login-flow tests: drive LoginActivity's screens and wait for the API stand-in's
 * answers (network calls run on OkHttp threads, their results come back through the main looper).
 */
object LoginFlowSupport {

    const val DEMO_MOBILE = "0912345678"
    const val DEMO_PASSWORD = "Demo1234"

    fun waitFor(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
        }
    }

    fun navController(activity: AppCompatActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_login) as NavHostFragment).navController

    fun waitForDestination(activity: AppCompatActivity, destinationId: Int) =
        waitFor("destination ${activity.resources.getResourceEntryName(destinationId)}") {
            navController(activity).currentDestination?.id == destinationId
        }

    inline fun <reified T : View> View.descendants(): List<T> {
        val found = mutableListOf<T>()
        fun walk(v: View) {
            if (v is T) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(this)
        return found
    }

    /** Clicks the view, or the first clickable view inside it (custom buttons wrap a Button). */
    fun click(view: View) {
        val target = if (view.hasOnClickListeners()) view else view.descendants<View>().first { it.hasOnClickListeners() }
        target.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the view, or into the first EditText inside it (the app's custom fields wrap one). */
    fun type(view: View, text: String) {
        val edit = view as? EditText ?: view.descendants<EditText>().first()
        edit.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun startedActivity(activity: Activity): Intent? = shadowOf(activity).peekNextStartedActivity()

    fun waitForHome(activity: Activity) = waitFor("HomeActivity to start") {
        startedActivity(activity)?.component?.className == "com.drarevex.telemedicinepatient.ui.home.HomeActivity"
    }
}
