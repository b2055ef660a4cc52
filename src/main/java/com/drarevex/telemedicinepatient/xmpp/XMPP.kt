/*
 * Keeps one process-wide Smack TCP connection and drives its setup, login and teardown. login()
 * builds or reuses the connection, sets stream management, listeners and automatic reconnection,
 * then returns without waiting, because connect() runs on its own thread. Authentication follows
 * later: XMPPConnectionListener.connected calls xmppLogin(), which logs in with userId as both
 * name and password. Incoming messages reach handlePacket(), which routes them to
 * MedicalEventHandler by substring match. close() drops the connection so the next login builds a
 * new one, while disconnect() keeps it for reuse.
 */
package com.drarevex.telemedicinepatient.xmpp

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.util.Const
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.XmppSocketFactory
import java.net.InetAddress
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.ReconnectionManager
import org.jivesoftware.smack.SASLAuthentication
import org.jivesoftware.smack.SmackConfiguration
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.parsing.ParsingExceptionCallback
import org.jivesoftware.smack.sasl.provided.SASLPlainMechanism
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.minidns.dnsserverlookup.android21.AndroidUsingLinkProperties

 class XMPP {
    companion object {
        /**
         * Null until the first getInstance call.
         */
        private var instances : XMPP ?= null
        /**
         * Renaming the getter avoids a JVM signature clash with the explicit getInstance function.
         */
        @get:JvmName("instanceValue")
        val instance: XMPP
            get() = getInstance()
        fun getInstance() : XMPP{
            // Creation is checked under the class lock so concurrent first callers share one
            // instance.
            synchronized(XMPP::class.java) {
                if(instances == null) {
                    this.instances = XMPP()
                }
            }
            return instances!!
        }
        /**
         * SASL mechanism names; buildConfiguration leaves PLAIN as the only enabled one of the
         * three.
         */
        const val PLAIN = "PLAIN"
        const val SCRAM_SHA_1 = "SCRAM-SHA-1"
        const val DIGEST_MD5 = "DIGEST-MD5"
        /**
         * Substring looked for in exception text by xmppLogin to detect a login attempt before the
         * socket is up.
         */
        const val NOT_CONNECTED = "NotConnectedException"
    }
     val TAG : String = XMPP::class.java.simpleName
     var isMibevoLive : Boolean = false
     /**
      * Shared by every method; null before the first getConnection and again after close.
      */
     private var connection: XMPPTCPConnection? = null


     /**
      * Returns false for an empty account, otherwise true whenever a connection object exists,
      * even while the background connect is still running, so true does not mean authenticated.
      */
     fun login(act : FragmentActivity? = null) : Boolean {
         Log.d(TAG, "User login to with account " + AppProperty.account)
         val nullableAccount =  TextUtils.isEmpty(AppProperty.account)
         if (!nullableAccount) {
             val connection = this.getConnection()
             if(null != connection) {
                 connection.replyTimeout = 30000L
                 connection.setUseStreamManagement(true)
                 connection.setUseStreamManagementResumption(true)
                 connection.setPreferredResumptionTime(5)
                 connection.addConnectionListener(XMPPConnectionListener.getInstance())
                 if(act != null)  {
                     // A null filter lets every stanza through; handlePacket does its own
                     // filtering.
                     this.connection?.addAsyncStanzaListener({ packet ->
                         handlePacket(act, packet)
                     }, null)
                     // Gives the listener an activity for forced logout on a stream conflict.
                     XMPPConnectionListener.getInstance().activity = act
                 }
                 connection.parsingExceptionCallback = ParsingExceptionCallback { packet ->
                     LogUtil.d(this.TAG, "ParsingException = " + packet.parsingException)
                 }
                 val reconnectionManager = ReconnectionManager.getInstanceFor(connection)
                 reconnectionManager.enableAutomaticReconnection()
                 Log.d(TAG, "connect done ")
                 // Only true here when an already authenticated connection was reused.
                 if (connection.isAuthenticated) {
                     Log.d(
                         TAG, "User isAuthenticated"
                     )
                     return true
                 }
             }
             return null != connection
         }
         return  false
     }



     /**
      * Exceptions from building or connecting are logged and swallowed, so callers get whatever
      * the field holds: an unconnected object, or null if the configuration could not be built.
      */
     private fun getConnection() : XMPPTCPConnection?{
        Log.d(TAG, "Getting XMPP Connect")
        // isConnected means authenticated, so a connected but unauthenticated connection goes on
        // to another connect call.
        if (this.isConnected) {
            Log.d(TAG, "Returning already existing connection")
            return this.connection
        }

        try {
            if (null != this.connection) {
                Log.d(TAG, "Connection found, trying to connect")
                this.connect()
            } else {
                Log.d(TAG, "No Connection found, trying to create a new connection")
                // Runs only once per connection lifetime; close() resets the field so this path
                // runs again.
                val xmppConfig = this.buildConfiguration()
                SmackConfiguration.DEBUG = false
                this.connection = XMPPTCPConnection(xmppConfig)
                this.connect()
            }
        } catch (e: Exception) {
            Log.d(TAG, "getConnection Exception = " + e.toString())
            e.printStackTrace()
        }

        Log.d(TAG, "Getting XMPP Connect connection!=null :" + (this.connection != null))
        return this.connection
    }

    /**
     * The caller does not wait; success is reported through the listener's connected callback, and
     * failures are only logged.
     */
    private fun connect() {
        Thread{
            try {
                this.connection?.connect()
            } catch (e: Exception) {
                Log.d(TAG, "connect Exception = " + e.toString())
                e.printStackTrace()
            }
        }.start()

    }



     /**
      * The SASL settings change Smack's global state, not only this connection.
      */
     private fun buildConfiguration(): XMPPTCPConnectionConfiguration {
         // Lets the DNS resolver find servers through Android link properties; throws if the App
         // instance is null.
         AndroidUsingLinkProperties.setup(App.getInstance()!!)
         SASLAuthentication.blacklistSASLMechanism(SCRAM_SHA_1)
         SASLAuthentication.blacklistSASLMechanism(DIGEST_MD5)
         SASLAuthentication.unBlacklistSASLMechanism(PLAIN)
         SASLAuthentication.registerSASLMechanism(SASLPlainMechanism())
         XMPPTCPConnection.setUseStreamManagementDefault(true)
         XMPPTCPConnection.setUseStreamManagementResumptionDefault(true)
         return this.getXMPPConnectionBuilder().build()
     }

     private fun getXMPPConnectionBuilder():XMPPTCPConnectionConfiguration.Builder{
         val builder : XMPPTCPConnectionConfiguration.Builder = XMPPTCPConnectionConfiguration.builder()
         builder.setKeystoreType(null)
         // The same userId value is passed as both username and password.
         builder.setUsernameAndPassword(AppProperty.userId, AppProperty.userId)
         builder.setXmppDomain(AppProperty.xmppDomain)
         // Resolves the server name on the calling thread; an unknown host throws and is caught in
         // getConnection.
         builder.setHostAddress(InetAddress.getByName(AppProperty.xmppServer))
         // The socket targets xmppServer's address, while the domain names the XMPP service.
         builder.setHost(AppProperty.xmppDomain)
         builder.setPort(Const.XMPP_SERVER_PORT)
         builder.setResource(AppProperty.account)
         builder.setCompressionEnabled(false)
         builder.addEnabledSaslMechanism(PLAIN)
         // STARTTLS is not negotiated.
         builder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
         builder.setSocketFactory(XmppSocketFactory)
         return builder
     }


     /**
      * On a not-connected failure it reruns login(), which starts a fresh connect whose connected
      * callback calls back here; other errors are only logged.
      */
     fun xmppLogin(){
         LogUtil.d(TAG, "start xmppLogin()")
             try {
                 connection?.login(AppProperty.userId,AppProperty.userId)
                 Log.i(TAG, "Yey! We're connected to the Xmpp server!")
             } catch (e: Exception) {
                 if(e.toString().contains(NOT_CONNECTED)){
                     this.login()
                 }
                 Log.i(TAG, "xmppLogin!! catch Exception = " + e.toString() + "!")
             }
     }


     // Dispatches incoming message bodies addressed to this user to the medical event handler
     private fun handlePacket(act : FragmentActivity? ,packet : Stanza?){
         // The first matching branch wins. Invite and cancel need this user's id, logout matches
         // any id. Only invite passes the full body. Example: userId 42 and body containing
         // "cancelCalling/id/42" gives a cancel event.
         if( packet is Message){
             val castedMsg : Message = packet
             if(castedMsg.body!=null){
                 Log.d(TAG, "XMPP processPacket castedMsg: " + castedMsg.body)
                 when{
                     castedMsg.body.contains("inviteToJoinMeeting/id/"+ AppProperty.userId) -> MedicalEventHandler.onEvent(act,"inviteToJoinMeeting/id/"+ AppProperty.userId,castedMsg.body)
                     castedMsg.body.contains("cancelCalling/id/"+AppProperty.userId) -> MedicalEventHandler.onEvent(act,"cancelCalling/id/"+AppProperty.userId,"")
                     castedMsg.body.contains("requestLogout/id/") -> MedicalEventHandler.onEvent(act,"requestLogout/id/","")
                    }
             }
         }
     }

     /**
      * Runs off the main thread; nulling the field makes the next getConnection build a new
      * configuration and connection.
      */
     fun close() {
         Thread{
             if(connection!=null){
                 connection?.disconnect()
                 this.connection = null
             }
         }.start()
     }

     /**
      * Keeps the object, so a later getConnection reconnects it without rebuilding the
      * configuration.
      */
     fun disconnect() {
         Thread{
             if(connection!=null){
                 connection?.disconnect()
             }
         }.start()
     }

     /**
      * Reports authentication, not just an open socket.
      */
     val isConnected: Boolean
        get() = if (this.connection == null) false else this.connection!!.isAuthenticated






}
