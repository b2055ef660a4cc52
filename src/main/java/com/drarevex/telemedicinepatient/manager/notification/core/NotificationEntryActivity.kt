/*
 * Invisible trampoline opened by a notification tap. It reads the route from its intent, then
 * either hands it straight to HomeActivity when that screen is in front, or queues it in
 * NotificationRouteManager for HomeActivity to consume later. It finishes itself on every path.
 */
package com.drarevex.telemedicinepatient.manager.notification.core

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.ui.home.HomeActivity
import com.drarevex.telemedicinepatient.ui.launch.LaunchActivity
import com.drarevex.telemedicinepatient.util.LogUtil

/**
 * 透過通知打開 app
 */
class NotificationEntryActivity : AppCompatActivity() {
    val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 34 and up, the newer call disables the open animation; older versions use the
        // deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }

        // 從通知來的 intent 封裝首頁要用的 intent
        val notifyIntent = intent
        val routeData = notifyIntent.getNotificationRoute()
        // An intent without a route ends here without any navigation.
        if (routeData == null) {
            finish()
            return
        }

        if (App.getInstance().isAppForeground()) {
            val activity = App.getInstance().currentActivity
            if (activity is HomeActivity) {
                LogUtil.d(TAG, "😇NotificationEntryActivity - current activity is HomeActivity, route: $routeData")
                // The route travels in the intent extras, not through the queue.
                val intent = Intent(this, HomeActivity::class.java)
                intent.putNotificationRoute(routeData)
                startActivity(intent)
            } else {
                LogUtil.d(
                    TAG,
                    "😇NotificationEntryActivity - current activity is not HomeActivity (is $activity), route: $routeData"
                )
                NotificationRouteManager.queue(routeData)
            }
        } else {
            LogUtil.d(TAG, "😇NotificationEntryActivity - App is not in foreground, route: $routeData")
            // With the app in the background, the route waits in the queue until HomeActivity
            // consumes it.
            NotificationRouteManager.queue(routeData)

            // Make sure the app shows the main screen if it was killed instead of resumed
            val mainIntent = Intent(App.getInstance(), LaunchActivity::class.java)
            // CLEAR_TOP removes any activities stacked above an existing LaunchActivity in the
            // task.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(mainIntent)
        }

        finish()
    }
}
