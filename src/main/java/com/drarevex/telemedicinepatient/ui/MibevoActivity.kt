/*
 * Hosts a video-call fragment for the patient side and ties its screen lifecycle to an XMPP
 * session and local push broadcasts. onCreate closes a duplicate instance opened from the
 * launcher. Otherwise it sets lock-screen flags, then a main-thread coroutine sets the connector's
 * UI context and, after a short delay, places the fragment. Between onResume and onPause it
 * listens for "FCMPush" broadcasts and logs into XMPP. On pause it disconnects unless a Mibevo
 * session is live.
 */
package com.drarevex.telemedicinepatient.ui

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.addLockScreenFlags
import com.drarevex.telemedicinepatient.ui.mibevo.FMibevoFragment
import com.drarevex.telemedicinepatient.ui.mibevo.FMibevoViewModel
import com.drarevex.telemedicinepatient.xmpp.MedicalEventHandler
import com.drarevex.telemedicinepatient.xmpp.XMPP
import com.mibevo.MibevoClient.Connector.ConnectorPkg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MibevoActivity : BaseActivity() {

    private lateinit var broadcastReceiver: BroadcastReceiver
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * A single fragment instance is created with the activity, and this same object is what the
     * transaction places into the container.
     */
    private val fragment = FMibevoFragment()
    /**
     * Kept so that onDestroy can cancel the coroutine if the activity is destroyed before the
     * delayed fragment transaction runs.
     */
    private var fragmentJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastReceiver = com.drarevex.telemedicinepatient.receiver.BroadcastReceiver(this)

        // Launched from the launcher on top of an existing task: just close this duplicate.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            // Only launcher intents with ACTION_MAIN count as a duplicate; other intents on a
            // non-root task continue with setup.
            if (intent.action != null && intent.action.equals(Intent.ACTION_MAIN)) {
                // The return stops the rest of onCreate from running on an instance that is
                // already finishing.
                finish()
                return
            }
        }

        addLockScreenFlags()
        setContentView(R.layout.activity_f_mibevo)
        fragmentJob = CoroutineScope(Dispatchers.Main).launch {
            App.instance.stopNotificationSound()
            ConnectorPkg.setApplicationUIContext(this@MibevoActivity)
            // The fragment is added 200 ms after the connector receives this activity as its UI
            // context.
            delay(200)
            triggerMibevoFragment()
        }
    }

    private fun triggerMibevoFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment, fragment::class.java.simpleName)
        // Allowing state loss lets the commit go through even if the activity saved its state
        // during the delay.
        transaction.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        fragmentJob?.cancel()
        fragmentJob = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so broadcasts are received only while the
        // activity is in the foreground.
        localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter("FCMPush"))
        // Each resume starts a new plain thread so that login runs off the main thread; its result
        // is only logged.
        Thread{
            XMPP.instance.apply {
                val isCompleteXmppLogin = login(this@MibevoActivity)
                Log.d(this@MibevoActivity.TAG, "MibevoActivity isCompleteXmppLogin: $isCompleteXmppLogin")
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
        // The XMPP connection is kept open across a pause while a Mibevo session is live.
        if (!XMPP.instance.isMibevoLive) {
            XMPP.instance.disconnect()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            addLockScreenFlags()
        }
    }

    override fun onBackPressed() {
        // super is never called, so Back cannot finish the activity; it shows the leave-meeting
        // dialog only when an interrupted call is returned.
        MedicalEventHandler.isInterruptedCall(this)?.let { interruptedCall ->
            val model = ViewModelProvider(interruptedCall).get(FMibevoViewModel::class.java)
            model.showLeaveMeetingDialog(this@MibevoActivity)
        }
    }

    override fun finish() {
        super.finish()
    }

}
