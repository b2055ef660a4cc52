package com.drarevex.telemedicinepatient.network

import android.os.Looper
import com.drarevex.telemedicinepatient.manager.GlobalEventManager
import com.drarevex.telemedicinepatient.manager.LoginManager
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.network.model.request.UpdateAppointmentRequest
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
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

/**
 * ApiHelper against a local HTTPS server on the app's own hosts (EnvironmentManager, production),
 * reached as the run sets it up (surefire's argLine: hosts file and the project's trust store).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ApiHelperTokenTest {

    private val server = MockWebServer()
    /**
     * The dispatcher adds requests from server threads while the test thread reads them.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()

    /** Answers per path, in order; the last answer repeats. */
    private val answers = mutableMapOf<String, MutableList<MockResponse>>()

    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

    @Before
    fun setUp() {
        // The project's server certificate (stubs/server, SANs: the EnvironmentManager host names),
        // which the run trusts; the run's hosts file maps those names to 127.0.0.1.
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            // A PKCS12 store loaded relative to the working directory, so the tests need the
            // project root as their working directory.
            File("stubs/server/stub-server.p12").inputStream().use { load(it, "changeit".toCharArray()) }
        }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, "changeit".toCharArray()) }
        val tls = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        // false means the server takes TLS directly, with no proxy tunnel.
        server.useHttps(tls.socketFactory, false)
        server.protocols = listOf(Protocol.HTTP_1_1)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // With two queued answers, the first call takes the first answer and every later
                // call gets the second.
                val list = answers[request.requestUrl!!.encodedPath] ?: return json(200, """{"success":true,"code":"0"}""")
                return if (list.size > 1) list.removeAt(0) else list[0]
            }
        }
        // Port 443 is the default for https, so the app's URLs reach this server without a port.
        server.start(InetAddress.getByAddress(byteArrayOf(127, 0, 0, 1)), 443)
        AppProperty.productFlavor = "production"
        AppProperty.accessToken = "old-token"
        AppProperty.dspRefreshToken = "dsp-token"
        // One answer for refresh, repeated on every refresh call.
        answers["/healthplus2/verification/refreshToken"] =
            mutableListOf(json(200, """{"success":true,"code":"0","data":{"accessToken":"new-token","dspRefreshToken":"dsp-2"}}"""))
    }

    @After
    fun tearDown() = server.shutdown()

    private fun calls(path: String) = requests.filter { it.requestUrl!!.encodedPath == path }

    @Test
    fun v1TokenErrorInBodyRefreshesOnceAndRetries() = runBlocking {
        val path = "/v1.0.2/appointment/update"
        // Code 10010 in a 200 body is the token error; the second answer succeeds, so only a
        // correct retry gets "done".
        answers[path] = mutableListOf(
            json(200, """{"success":false,"code":"10010","message":{"en-US":"expired","zh-TW":"expired"}}"""),
            json(200, """{"success":true,"code":"0","data":"done"}""")
        )

        val response = ApiHelper.AppointmentService.updateAppointment(UpdateAppointmentRequest(appointmentId = "a1"))

        assertEquals(true, response?.success)
        assertEquals("done", response?.data)
        // Exactly one refresh, then the retry.
        assertEquals(1, calls("/healthplus2/verification/refreshToken").size)
        // The destructuring throws if fewer than two calls were made.
        val (first, retry) = calls(path)
        assertEquals("Bearer old-token", first.getHeader("Authorization"))
        // The v1 path still sends the scope header "V2".
        assertEquals("V2", first.getHeader("scope"))
        assertEquals("Bearer new-token", retry.getHeader("Authorization"))
        // The refreshed token is stored for later calls.
        assertEquals("new-token", AppProperty.accessToken)
    }

    @Test
    fun aPostWhoseAnswerTimesOutIsNotSentAgain() = runBlocking {
        val path = "/v1.0.2/appointment/update"
        // NO_RESPONSE reads the request but never answers, so the client times out; the single
        // answer would repeat for any resend.
        answers[path] = mutableListOf(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))

        ApiHelper.AppointmentService.updateAppointment(UpdateAppointmentRequest(appointmentId = "a1"))

        // One call proves the timed-out POST was not resent.
        assertEquals(1, calls(path).size)
    }

    @Test
    fun v2TokenErrorAfterRefreshForcesLogout() = runBlocking {
        val path = "/healthplus2/familyCard/query"
        // The 401 with code 16005 repeats, so the retry after the refresh fails the same way.
        answers[path] = mutableListOf(json(401, """{"success":false,"code":"16005","message":"session ended"}"""))

        val response = ApiHelper.FamilyCard.queryFamilyCard()

        // The failed retry gives null instead of a response.
        assertNull(response)
        assertEquals(1, calls("/healthplus2/verification/refreshToken").size)
        val (first, retry) = calls(path)
        // The v2 path carries the locale as a query parameter.
        assertEquals("en_US", first.requestUrl!!.queryParameter("locale"))
        assertEquals("Bearer new-token", retry.getHeader("Authorization"))
        // The logout event reaches the LiveData only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        // getContentIfNotHandled hands the event out once, so nothing else may consume it first.
        val event = GlobalEventManager.forceLogoutEvent.value?.getContentIfNotHandled()
        assertEquals(LoginManager.LogoutSituationType.REFRESH_TOKEN_ERROR, event?.type)
        // The server's message is passed on as the logout's error text.
        assertTrue(event?.errorMsg == "session ended")
    }
}
