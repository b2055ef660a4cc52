/*
 * A singleton Smack connection listener that logs the connection lifecycle. It logs in with the
 * stored XMPP account as soon as a TCP connection reports connected. It forces a logout when the
 * stream closes with a conflict error. Because login happens inside connected(), each connect of a
 * registered connection goes through the same login path.
 */
package com.drarevex.telemedicinepatient.manager.xmpp

import androidx.fragment.app.FragmentActivity

import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.util.LogUtil

import org.jivesoftware.smack.ConnectionListener
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnection

object XMPPConnectionListener : ConnectionListener {
    private val TAG = javaClass.simpleName
    var activity: FragmentActivity? = null

    /**
     * This is matched as a substring of the close exception's message. In XMPP, a stream conflict
     * means the server ended this stream because a new one for the same entity started elsewhere.
     */
    private const val CONFLICT_ERROR = "<stream:error><conflict"
    private const val NOT_CONNECTED_EXCEPTION = "NotConnectedException"

    override fun connecting(connection: XMPPConnection) {
        super.connecting(connection)
        LogUtil.i(TAG, "[Connecting]")
    }

    override fun connected(connection: XMPPConnection) {
        LogUtil.i(TAG, "[Connected]")
        // Only TCP connections are logged in here; any other XMPPConnection type just gets the log
        // line.
        if(connection is XMPPTCPConnection){
            try {
                LogUtil.d(TAG, "[Connected] login xmpp account = ${AppProperty.xmppAccount}")
                connection.login(AppProperty.xmppAccount, AppProperty.xmppPassword)
            } catch (e: Exception) {
                val errorMessage = e.message
                if (errorMessage != null && errorMessage.contains(NOT_CONNECTED_EXCEPTION)) {
                    LogUtil.e(TAG, "[Connected] catch not connected exception = $e")
                } else {
                    LogUtil.e(TAG, "[Connected] catch exception = $e")
                }
                e.printStackTrace()
            }
        }
    }

    override fun authenticated(connection: XMPPConnection, resumed: Boolean) {
        LogUtil.i(TAG, "[Authenticated] resumed = $resumed")
    }

    override fun connectionClosed() {
        LogUtil.i(TAG, "[ConnectionClosed]")
    }

    override fun connectionClosedOnError(e: Exception?) {
        LogUtil.i(TAG, "[ConnectionClosedOnError] e = $e")
        val errorMessage = e?.message
        if (errorMessage != null) {
            //Check conflict error
            if (errorMessage.contains(CONFLICT_ERROR)) {
                LogUtil.e(TAG, "[ConnectionClosedOnError] catch conflict error = $e")

                // These states are read only for the log line; the logout below runs whatever they
                // are.
                val connected = XMPPManager.connection?.isConnected
                val login = XMPPManager.connection?.isAuthenticated
                LogUtil.d(TAG, "[ConnectionClosedOnError] connected = $connected, login = $login")

                // This uses the same REPEATED_LOGIN reason as the requestLogout event in
                // XMPPEventHandler.
                LoginManager.instance.onForceToLogout(LoginManager.LogoutSituationType.REPEATED_LOGIN)
            }
        }
    }

}
