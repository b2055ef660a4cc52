package com.drarevex.telemedicinepatient.manager.app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.xmpp.XMPPManager
import com.drarevex.telemedicinepatient.ui.launch.LaunchActivity
import com.drarevex.telemedicinepatient.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps the XMPP connection tied to the app's visibility: onStart may connect, and onStop always
 * disconnects. isForeground follows the last onStart or onStop call.
 */
object AppForegroundBackgroundListener: DefaultLifecycleObserver {
    @Volatile
    var isForeground = false
        private set

    private val TAG = AppForegroundBackgroundListener::class.java.simpleName
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later foreground events
     * can still launch work.
     */
    private val lifecycleScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        isForeground = true
        LogUtil.d(TAG, "🔥 App moved to FOREGROUND")

        // Skip reconnecting while the launch screen is shown
        val isLaunchPage = App.instance.currentActivity is LaunchActivity
        // A null currentActivity is not a LaunchActivity, so that case continues on to connecting.
        if (!(LoginManager.instance.isLogin) || isLaunchPage) {
            LogUtil.d(TAG, "[onAppForeground] Skip — LaunchActivity detected")
            return
        }
        // Check the meeting status of this and other devices before connecting
        val listenerJob = Thread{
            // The thread only launches the coroutine and then ends. The meeting check and the
            // connect run on Dispatchers.IO.
            lifecycleScope.launch {
                val shouldConnectToXmpp = shouldConnectToXmpp()

                // No meeting elsewhere: connect to XMPP and register the FCM token
                if (shouldConnectToXmpp && isForeground) {
                    LogUtil.d(TAG, "[onAppForeground] Start Connect To XMPP")
                    // The connect runs on its own thread, so FCM token registration starts without
                    // waiting for it. The two calls have no ordering between them.
                    val connectThread = Thread { XMPPManager.connect() }
                    connectThread.start()
                    val setTokenJob = LoginManager.instance.setUserFcmToken()
                    LogUtil.d(TAG, "[onAppForeground] setUserFcmToken: $setTokenJob")
                }
            }
        }
        listenerJob.start()
    }

    override fun onStop(owner: LifecycleOwner) {
        isForeground = false
        LogUtil.d(TAG, "🌙 App moved to BACKGROUND")
        // Runs on every stop, even when onStart skipped connecting or its connect thread is still
        // running.
        XMPPManager.disconnect()
    }

    // Check if it is necessary to establish a new XMPP connection.
    // If meeting is in the device itself, then connection is necessary.
    // Otherwise, check whether another device is in a meeting
    // and only connect when it is not.
    private suspend fun shouldConnectToXmpp(): Boolean {
        // This device is currently in a meeting
        if (App.instance.isInMeeting) {
            LogUtil.d(TAG, "[shouldConnectToXmpp] Device is currently in a meeting.")
            return true
        }

        // Despite its name, this returns a status rather than a Boolean. Only InMeeting blocks the
        // connect. Every other result leads to connecting.
        val otherDevicesInMeetingStatus = LoginManager.instance.isUserNotInMeeting()
        LogUtil.d(TAG, "[shouldConnectToXmpp] Other device meeting status: $otherDevicesInMeetingStatus")
        return when (otherDevicesInMeetingStatus) {
            // Another device is in a meeting
            is LoginManager.CheckMeetingStatus.InMeeting -> {
                false
            }

            else -> {
                true
            }
        }
    }


}
