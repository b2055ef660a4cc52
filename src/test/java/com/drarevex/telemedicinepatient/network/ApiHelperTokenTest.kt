package com.drarevex.telemedicinepatient.network

import android.os.Looper
import com.drarevex.telemedicinepatient.manager.GlobalEventManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.network.model.request.UpdateAppointmentRequest
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

/**
 * ApiHelper against a local HTTPS server. The app's own hosts (EnvironmentManager, production) are
 * kept: the JVM's default proxy points at the server, which tunnels to itself and serves TLS with
 * a certificate made here for those host names, trusted through the JVM's trust store setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@ConscryptMode(ConscryptMode.Mode.OFF)
class ApiHelperTokenTest {

    private val server = MockWebServer()
    private val requests = CopyOnWriteArrayList<RecordedRequest>()

    /** Answers per path, in order; the last answer repeats. */
    private val answers = mutableMapOf<String, MutableList<MockResponse>>()

    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

    @Before
    fun setUp() {
        val cert = HeldCertificate.Builder()
            .addSubjectAlternativeName("teleapi.service.example")
            .addSubjectAlternativeName("phrbackend.service.example")
            .build()
        val trust = KeyStore.getInstance("JKS").apply { load(null, null); setCertificateEntry("local", cert.certificate) }
        val file = File.createTempFile("trust", ".jks").apply { deleteOnExit() }
        file.outputStream().use { trust.store(it, "changeit".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "JKS")

        server.useHttps(HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true)
        server.protocols = listOf(Protocol.HTTP_1_1)
        server.dispatcher = object : Dispatcher() {
            override fun peek() = MockResponse().apply { socketPolicy = SocketPolicy.UPGRADE_TO_SSL_AT_END }
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.method == "CONNECT") return MockResponse()
                requests.add(request)
                val list = answers[request.requestUrl!!.encodedPath] ?: return json(200, """{"success":true,"code":"0"}""")
                return if (list.size > 1) list.removeAt(0) else list[0]
            }
        }
        server.start()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(server.hostName, server.port)))
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: java.io.IOException) {}
        })
        AppProperty.productFlavor = "production"
        AppProperty.accessToken = "old-token"
        AppProperty.dspRefreshToken = "dsp-token"
        answers["/healthplus2/verification/refreshToken"] =
            mutableListOf(json(200, """{"success":true,"code":"0","data":{"accessToken":"new-token","dspRefreshToken":"dsp-2"}}"""))
    }

    @After
    fun tearDown() {
        ProxySelector.setDefault(null)
        server.shutdown()
    }

    private fun calls(path: String) = requests.filter { it.requestUrl!!.encodedPath == path }

    @Test
    fun v1TokenErrorInBodyRefreshesOnceAndRetries() = runBlocking {
        val path = "/v1.0.2/appointment/update"
        answers[path] = mutableListOf(
            json(200, """{"success":false,"code":"10010","message":{"en-US":"expired","zh-TW":"expired"}}"""),
            json(200, """{"success":true,"code":"0","data":"done"}""")
        )

        val response = ApiHelper.AppointmentService.updateAppointment(UpdateAppointmentRequest(appointmentId = "a1"))

        assertEquals(true, response?.success)
        assertEquals("done", response?.data)
        assertEquals(1, calls("/healthplus2/verification/refreshToken").size)
        val (first, retry) = calls(path)
        assertEquals("Bearer old-token", first.getHeader("Authorization"))
        assertEquals("V2", first.getHeader("scope"))
        assertEquals("Bearer new-token", retry.getHeader("Authorization"))
        assertEquals("new-token", AppProperty.accessToken)
    }

    @Test
    fun v2TokenErrorAfterRefreshForcesLogout() = runBlocking {
        val path = "/healthplus2/familyCard/query"
        answers[path] = mutableListOf(json(401, """{"success":false,"code":"16005","message":"session ended"}"""))

        val response = ApiHelper.FamilyCard.queryFamilyCard()

        assertNull(response)
        assertEquals(1, calls("/healthplus2/verification/refreshToken").size)
        val (first, retry) = calls(path)
        assertEquals("en_US", first.requestUrl!!.queryParameter("locale"))
        assertEquals("Bearer new-token", retry.getHeader("Authorization"))
        shadowOf(Looper.getMainLooper()).idle()
        val event = GlobalEventManager.forceLogoutEvent.value?.getContentIfNotHandled()
        assertEquals(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, event?.type)
        assertTrue(event?.errorMsg == "session ended")
    }
}
