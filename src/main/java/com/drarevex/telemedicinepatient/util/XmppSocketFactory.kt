package com.drarevex.telemedicinepatient.util

import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Direct TLS for the XMPP connections. Smack checks the server's name only after STARTTLS, so the
 * handshake of each socket made here checks the certificate against the host name it connects to.
 */
object XmppSocketFactory : SocketFactory() {
    private val tls = SSLSocketFactory.getDefault()
    private fun Socket.checked() = (this as SSLSocket).apply {
        sslParameters = sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
    }
    override fun createSocket(): Socket = tls.createSocket().checked()
    override fun createSocket(host: String, port: Int): Socket = tls.createSocket(host, port).checked()
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        tls.createSocket(host, port, localHost, localPort).checked()
    override fun createSocket(host: InetAddress, port: Int): Socket = tls.createSocket(host, port).checked()
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        tls.createSocket(address, port, localAddress, localPort).checked()
}
