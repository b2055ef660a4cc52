/*
 * Keeps one Smack XMPPTCPConnection to the flavor-specific host and runs its lifecycle. connect()
 * builds a new connection when there is none or the current one is being cleared, starts the
 * network connect on a background thread, then applies stream management, reconnection and stanza
 * listeners. Incoming stanzas go through an async StanzaListener into processMessage, which sorts
 * each message body with XMPPEventType and passes it to eventHandler. disconnect() works on its
 * own thread, and with clearConnection it records the connection in clearingConnection so a
 * connect() made meanwhile builds a fresh one instead of reusing it. joinGroup and leaveAllGroups
 * address rooms on the conference subdomain of the same host address.
 */
package com.drarevex.telemedicinepatient.manager.xmpp

import android.os.Handler
import android.os.Looper

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.util.DialogUtil
import com.drarevex.telemedicinepatient.util.LogUtil
import com.drarevex.telemedicinepatient.util.XmppSocketFactory

import java.net.InetAddress

import kotlinx.coroutines.sync.Mutex

import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.ReconnectionManager
import org.jivesoftware.smack.SASLAuthentication
import org.jivesoftware.smack.SmackConfiguration
import org.jivesoftware.smack.StanzaListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.sasl.provided.SASLPlainMechanism
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.DomainBareJid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.jid.parts.Resourcepart
import org.minidns.dnsserverlookup.android21.AndroidUsingLinkProperties

/**
 * XMPPManager
 *
 * This object manages XMPP (Extensible Messaging and Presence Protocol) communication.
 * It handles connection setup, message processing, group management, and SASL authentication.
 */
object XMPPManager {
    /**
     * Dialed directly with SecurityMode.disabled and XmppSocketFactory in buildConnectionConfig,
     * so no STARTTLS upgrade is negotiated on this port.
     */
    private const val SERVER_PORT: Int = 5223
    /**
     * Read from the product flavor on every access, and used as both the XMPP domain and the host
     * name in the connection config.
     */
    private val xmppHost: String
        get() {
            return AppProperty.productFlavorType.xmppHost
        }
    /**
     * Appends the fixed domain suffix to xmppHost; the result is resolved with InetAddress and
     * also forms the conference subdomain used for room JIDs.
     */
    private val xmppHostAddress: String
        get() {
            return "$xmppHost.healthplus.tw"
        }
    /**
     * These mechanism names are only passed to SASLAuthentication and the config builder; PLAIN is
     * the only one enabled.
     */
    private const val DIGEST_MD5 = "DIGEST-MD5"
    private const val SCRAM_SHA_1 = "SCRAM-SHA-1"
    private const val PLAIN = "PLAIN"
    /**
     * Passed to setPreferredResumptionTime when stream management is set up.
     */
    private const val RESUMPTION_TIME: Int = 5 // seconds
    /**
     * 30 * 1000 = 30000 ms, given to setReplyTimeout, which also bounds blocking calls such as
     * muc.join.
     */
    private const val REPLY_TIMEOUT: Long = 30 * 1000 // milliseconds

    /**
     * Volatile because the connect and disconnect threads read it while the caller may replace or
     * null it.
     */
    @Volatile
    var connection: XMPPTCPConnection? = null
    /**
     * Set by disconnect(true) for the connection being torn down; connect() treats a connection
     * identical to this one as absent, and the disconnect thread resets it once cleanup ends.
     */
    @Volatile
    private var clearingConnection: XMPPTCPConnection? = null
    /**
     * Kept so the next setupConnectionListeners call can remove the earlier listener before adding
     * a new one.
     */
    private var stanzaListener: StanzaListener? = null
    private var isLocked: Boolean = false
    val TAG: String = XMPPManager::class.java.simpleName
    private val mutex = Mutex()

    /**
     * processMessage sends every recognised event type to this handler.
     */
    private var eventHandler: BaseXmppEventHandler = XMPPEventHandler

    /**
     * 使用XMPPManager建立XMPP連線
     */
    fun connectXMPP() {
        // Only logs and delegates; connect() does all the work.
        LogUtil.i(TAG, "[XMPP Connect] Start")
        connect()
    }

    /**
     * 連線到 XMPP 伺服器。
     *
     * 1. 如果已經連線則直接返回。
     * 2. 如果連線不存在，則建立新的 XMPPTCPConnection。
     * 3. 在背景執行緒中連線 XMPP 伺服器。
     * 4. 設置連線監聽器。
     */
    fun connect() {
        // setupConnectionListeners runs at the end of every branch, including the
        // already-authenticated one, so timeout, stream management and the stanza listener are
        // applied again on each call.
        LogUtil.d(TAG, "[Connect]")

        // 檢查是否已經連線並已登入
        if (connection != null &&
            connection !== clearingConnection &&
            connection?.isConnected == true &&
            connection?.isAuthenticated == true
        ) {
            LogUtil.i(TAG, "[Connect XMPP] Already connect and login XMPP server -> Return")
        } else {
            // 若現有連線不存在或未完成連線，則嘗試重新連線
            try {
                if (connection == null || connection === clearingConnection) {
                    // 若連線物件為空或正在清除，建立新的 XMPPTCPConnection
                    createNewConnection()
                }

                LogUtil.i(
                    TAG,
                    "[Connect XMPP] connection is set up " + (connection != null)
                )

                // connect() does network I/O, so it runs on its own thread. This method returns
                // before the login finishes; a failed connect is told on the activity in front.
                val connectThread = Thread {
                    try {
                        // 連線 XMPP 伺服器
                        connection?.connect()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "[Connect XMPP] Exception in thread = $e")
                        // 如果目前處於某個 Activity 上，切回主執行緒
                        if (App.getInstance().currentActivity != null) {
                            Handler(Looper.getMainLooper()).post {
                                App.getInstance().currentActivity?.let { DialogUtil.showFullErrorMsgDialog(it) }
                            }
                        }
                    }
                }
                // No reference to the thread is kept; a failed connect() is only logged and shown
                // as an error dialog.
                connectThread.start()
            } catch (e: Exception) {
                // Catches failures while building the connection, such as a failed host lookup in
                // buildConnectionConfig, in which case connection keeps its previous value.
                LogUtil.e(TAG, "[Connect XMPP] Exception = $e")
                e.printStackTrace()
            }
        }

        // 設置連線監聽器
        setupConnectionListeners()
    }

    /**
     * 建立新的 XMPPTCPConnection
     */
    fun createNewConnection() {
        // 設置 Android 的 DNS 查詢模式
        LogUtil.i(TAG, "[Create XMPP New Connection]")
        // Makes MiniDNS take its DNS servers from the Android link properties before any name is
        // resolved.
        AndroidUsingLinkProperties.setup(App.getInstance())

        // SASL registration is static in SASLAuthentication, so it affects every connection in the
        // process, not just this one.
        setupSaslMechanisms()
        // Static defaults only apply to connections built afterwards, which is why they are set
        // before the constructor below.
        XMPPTCPConnection.setUseStreamManagementDefault(true)
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(true)

        val config: XMPPTCPConnectionConfiguration = buildConnectionConfig()

        // Global flag; it turns Smack's debug output off for all connections.
        SmackConfiguration.DEBUG =
            false // 在 Smack（XMPP 框架）中，SmackConfiguration 是一個全域組態類別
        // Replaces the field; the previous instance is not disconnected here.
        connection = XMPPTCPConnection(config)
    }

    /**
     * 設置SASL認證機制
     */
    private fun setupSaslMechanisms() {
        // Blacklisting SCRAM-SHA-1 and DIGEST-MD5 and registering PLAIN, together with
        // addEnabledSaslMechanism(PLAIN) in the config, leaves PLAIN as the only mechanism the
        // client will use.
        LogUtil.d(TAG, "[setupSaslMechanisms]")
        // Blacklist unsupported SASL mechanisms
        SASLAuthentication.blacklistSASLMechanism(SCRAM_SHA_1) // 屏蔽 SCRAM-SHA-1
        SASLAuthentication.blacklistSASLMechanism(DIGEST_MD5) // 屏蔽 DIGEST-MD5
        SASLAuthentication.unBlacklistSASLMechanism(PLAIN)
        // Enable PLAIN SASL mechanism
        SASLAuthentication.registerSASLMechanism(SASLPlainMechanism())
    }

    /**
     * 建構XMPP連接設定。
     *
     * @return [XMPPTCPConnectionConfiguration] 實例
     */
    private fun buildConnectionConfig(): XMPPTCPConnectionConfiguration {
        LogUtil.d(TAG, "[buildConnectionConfig]")

        // 建立 XMPPTCPConnectionConfiguration
        val builder: XMPPTCPConnectionConfiguration.Builder =
            XMPPTCPConnectionConfiguration.builder()

        // The host address is resolved once, here, so a DNS change only takes effect when
        // createNewConnection builds a new connection; the full JID ends in the resource
        // "Android".
        builder.setKeystoreType(null)
            .setXmppDomain(xmppHost)
            .setHost(xmppHost)
            .setHostAddress(InetAddress.getByName(xmppHostAddress))
            .setPort(SERVER_PORT)
            .setUsernameAndPassword(AppProperty.xmppAccount, AppProperty.xmppPassword)
            .setResource("Android")
            .addEnabledSaslMechanism(PLAIN)
            .setCompressionEnabled(false)
            .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled) // 不使用 STARTTLS，改由 XmppSocketFactory 直接建立 TLS 連線
            .setSocketFactory(XmppSocketFactory)
        return builder.build()
    }

    /**
     * 配置 XMPP 連線的監聽器。
     *
     * 監聽器用於處理連線狀態變更和接收訊息。
     */
    private fun setupConnectionListeners() {
        // Copied to a local so the volatile field cannot change under the checks and calls below.
        val conn = connection
        if (conn != null) {
            LogUtil.d(TAG, "[setupConnectionListeners]")

            conn.setReplyTimeout(REPLY_TIMEOUT)

            // Per-connection stream management with resumption; a dropped session can be resumed
            // within RESUMPTION_TIME (5 seconds).
            conn.setUseStreamManagement(true)
            conn.setUseStreamManagementResumption(true)
            conn.setPreferredResumptionTime(RESUMPTION_TIME)

            // 添加 XMPPConnectionListener 連線監聽器
            conn.addConnectionListener(XMPPConnectionListener) // 監控連線狀態

            // Without this removal, each connect() would add one more async listener and every
            // message would be processed once per earlier call.
            stanzaListener?.let { listener ->
                connection?.removeAsyncStanzaListener(listener)
            }

            // The null filter below passes every stanza to this listener; processMessage then
            // keeps only messages with a body.
            val listener =
                StanzaListener { packet ->
                    if (packet != null) {
                        processMessage(packet)
                    }
                }
            stanzaListener = listener

            // 添加 StanzaListener
            conn.addAsyncStanzaListener(listener, null)

            // 啟用自動重連功能
            val reconnectionManager: ReconnectionManager =
                ReconnectionManager.getInstanceFor(conn)
            // Reconnection stays on until disconnect(true) disables it for the connection it
            // clears.
            reconnectionManager.enableAutomaticReconnection()

            // Stanzas that fail to parse are logged here instead of closing the connection.
            conn.setParsingExceptionCallback { stanza ->
                LogUtil.e(
                    TAG,
                    "[ParsingException] " + stanza.parsingException.message
                )
            }
        }
    }



    /**
     * target is captured now, so the thread acts on the connection present at call time even if
     * connect() replaces the field before the thread runs; clearingConnection is set before the
     * thread starts for the same reason.
     */
    fun disconnect(clearConnection: Boolean = false) {
        val target = connection
        if (clearConnection) {
            clearingConnection = target
        }
        val disconnectThread = Thread {
            try {
                LogUtil.i(TAG, "[Disconnect XMPP]")
                target?.let {
                    if (it.isConnected) {
                        LogUtil.i(
                            TAG,
                            "[Disconnect XMPP] disconnect to XMPP server."
                        )
                        // Runs before disconnect() because leaving rooms needs a live session;
                        // note that leaveAllGroups reads the connection field, not target.
                        leaveAllGroups()
                        it.disconnect()
                    }

                    if (clearConnection) {
                        LogUtil.i(
                            TAG,
                            "[Disconnect XMPP] Clearing connection resources."
                        )
                        // Removing the listener and disabling reconnection keeps a torn-down
                        // connection from reconnecting or reporting state changes.
                        it.removeConnectionListener(XMPPConnectionListener)

                        val reconnectionManager: ReconnectionManager =
                            ReconnectionManager.getInstanceFor(it)
                        reconnectionManager.disableAutomaticReconnection()

                        // Identity checks clear each field only if it still holds this connection,
                        // so a newer connection created meanwhile is left alone.
                        if (connection === it) {
                            connection = null
                        }
                        if (clearingConnection === it) {
                            clearingConnection = null
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                LogUtil.e(TAG, "[Disconnect XMPP] Exception = $e")
                e.printStackTrace()
            }
        }
        disconnectThread.start()
    }


    /**
     * Blocks the calling thread on network I/O; every failure is caught and logged, so callers get
     * no error back.
     */
    fun joinGroup(roomId: String) {
        LogUtil.i(TAG, "💚[joinGroup] START")
        try {
            val conn = connection ?: throw IllegalStateException("未建立 XMPP 連線")

            LogUtil.d(
                TAG,
                "🍊[joinGroup] connection.isConnected = ${conn.isConnected}, " +
                        "isAuthenticated = ${conn.isAuthenticated}"
            )

            // Joining before login finishes would fail, so an unready connection is reported
            // through the catch below.
            if (!conn.isConnected || !conn.isAuthenticated) {
                throw IllegalStateException("XMPP 連線尚未完成或未認證")
            }

            val mucManager = MultiUserChatManager.getInstanceFor(conn)
            // Room JID is roomId@conference.<host address>; for a room id 42 this gives
            // 42@conference. followed by the resolved host name.
            val muc =
                mucManager.getMultiUserChat(JidCreate.entityBareFrom("$roomId@conference.$xmppHostAddress"))

            // 若已經在群組裡面，記錄後仍會重新加入
            if (muc.isJoined) {
                LogUtil.d(TAG, "XMPP已經加入群組：$roomId")
            }

            // The nickname is the XMPP account, and requestNoHistory keeps the server from
            // replaying past room messages on entry.
            val enterConfiguration = muc.getEnterConfigurationBuilder(
                Resourcepart.from(AppProperty.xmppAccount)
            ).requestNoHistory().build()

            // Waits for the server's presence reply, bounded by the 30-second reply timeout set on
            // the connection.
            muc.join(enterConfiguration)
            LogUtil.i(
                TAG,
                "🍊XMPP加入群組成功：${roomId}@conference.$xmppHostAddress/${AppProperty.xmppAccount}"
            )

        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(
                TAG,
                "⚠️XMPP加入群組失敗：${roomId}@conference.$xmppHostAddress/${AppProperty.xmppAccount}"
            )
        }
    }



    /**
     * Asks service discovery for every room on the conference service, then leaves only those the
     * local MultiUserChat reports as joined; rooms this client never entered are skipped.
     */
    private fun leaveAllGroups() {
        LogUtil.i(TAG, "💚[leaveAllGroups] START")
        try {
            val conn = connection ?: throw IllegalStateException("未建立 XMPP 連線")
            val mucManager = MultiUserChatManager.getInstanceFor(conn)

            val servicesJID: DomainBareJid = JidCreate.domainBareFrom("conference.$xmppHostAddress")
            // 獲取MUC服務上的所有活躍群組
            val serviceDiscoveryManager = ServiceDiscoveryManager.getInstanceFor(conn)
            val discoverItems = serviceDiscoveryManager.discoverItems(servicesJID)
            val mucRooms = discoverItems.items

            // 遍歷所有活躍群組並退出
            for (mucRoomItem in mucRooms) {
                // Items whose JID is not a bare entity JID cannot name a room, so they are
                // skipped.
                val jabberID = mucRoomItem.entityID.asEntityBareJidIfPossible() ?: continue
                val muc = mucManager.getMultiUserChat(jabberID)
                if (muc.isJoined) {
                    try {
                        muc.leave()
                    } catch (e: Exception) {
                        // A failure on one room is logged and the loop moves on to the next room.
                        LogUtil.e(TAG, "XMPP退出群組失敗：$jabberID，錯誤：${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            // A failed discovery query ends the method here, so no room is left.
            LogUtil.d(TAG, "XMPP獲取活躍群組或退出群組失敗，錯誤：${e.message}")
        }
    }



    /**
     * 處理從 XMPP 伺服器接收到的訊息。
     *
     * @param packet 接收到的 Stanza
     */
    private fun processMessage(packet: Stanza) {
        // Presence and IQ stanzas also reach this method, because the listener has no filter.
        if (packet !is Message) {
            return
        }

        val body = packet.body
        if (body == null) {
            return
        }

        // The event type comes from the body text alone, not from the sender or any stanza
        // attribute.
        val messageType = XMPPEventType.fromMessage(body)
        LogUtil.i(
            TAG,
            "[processMessage] Processing XMPP message body: [$messageType] $body "
        )

        // Runs on Smack's async listener thread, not the main thread; only four event types are
        // dispatched, and any other body is just logged.
        when (messageType) {
            // 1. XMPP Meeting Start
            XMPPEventType.INVITE_TO_JOIN_MEETING -> {
                // Invite and chat events get the raw body to parse; cancel and logout events take
                // no payload.
                eventHandler.onInviteMeeting(body)
            }

            // 2. XMPP call cancelled
            XMPPEventType.CANCEL_CALLING -> {
                eventHandler.onCancelCalling()
            }

            XMPPEventType.REQUEST_LOGOUT -> {
                eventHandler.onRequestLogout()
            }

            XMPPEventType.CHAT_NEW_MESSAGE -> {
                eventHandler.onNewChatMessage(body)
            }

            else -> {
                LogUtil.i(
                    TAG,
                    "[processMessage] Unhandled message body: $body"
                )
            }
        }
    }
}
