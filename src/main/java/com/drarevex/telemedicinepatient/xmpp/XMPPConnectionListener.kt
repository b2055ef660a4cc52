/*
 * Singleton Smack connection listener that XMPP.login registers. When a connection opens
 * unauthenticated it starts XMPP.xmppLogin. When a connection closes with an error whose text
 * carries a stream conflict, it asks MedicalEventHandler to force logout with the activity login
 * stored.
 */
package com.drarevex.telemedicinepatient.xmpp

import android.util.Log
import androidx.fragment.app.FragmentActivity
import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.XMPPConnection

class XMPPConnectionListener : ConnectionListener {
    companion object {
        private var instances : XMPPConnectionListener ?= null
        fun getInstance() : XMPPConnectionListener{
            synchronized(XMPPConnectionListener::class.java){
                if(this.instances == null) {
                    this.instances = XMPPConnectionListener()
                }
            }
            return instances!!
        }
        /**
         * Prefix of the XMPP stream error sent on a resource conflict.
         */
        const val CONFLICT_ERROR = "<stream:error><conflict"
    }

    /**
     * Set by XMPP.login only when it gets an activity, so forceLogout may receive null.
     */
    var activity : FragmentActivity ?= null

    override fun connected(mConnection: XMPPConnection) {
        Log.d("LOGINXMPP", "Connected time = " + System.currentTimeMillis() + "!")
        if (!mConnection.isAuthenticated) {
            XMPP.getInstance().xmppLogin()
        }
    }



    override fun connectionClosed() {
        Log.d("LOGINXMPP", "ConnectionCLosed time = " + System.currentTimeMillis() + "!")
    }

    override fun connectionClosedOnError(e: Exception) {
        Log.d("LOGINXMPP", "ConnectionClosedOn Error!e = $e")
        if (e.toString().contains(CONFLICT_ERROR)) {
            MedicalEventHandler.forceLogout(activity)
        }
    }

    override fun authenticated(connection: XMPPConnection, resumed: Boolean) {
        Log.d("LOGINXMPP", "Authenticated time = " + System.currentTimeMillis() + "!")
        // The thread only sleeps 500 ms; nothing waits for it, so this callback returns at once.
        val sleepThread = Thread {

            try {
                Thread.sleep(500L)
            } catch (e: InterruptedException) {
                Log.d("LOGINXMPP", "Authenticated InterruptedException = " + e.toString() + "!")
                e.printStackTrace()
            }
        }
        sleepThread.start()
    }
}
