package com.drarevex.telemedicinepatient.network

import android.app.Application
import com.drarevex.telemedicinepatient.manager.EnvironmentManager
import com.drarevex.telemedicinepatient.network.model.request.LoginRequest
import com.drarevex.telemedicinepatient.network.model.response.PhrResponse
import com.drarevex.telemedicinepatient.network.service.phr.AccountPhrService
import com.drarevex.telemedicinepatient.network.service.phr.ResourcePhrService
import com.drarevex.telemedicinepatient.util.FSecretKeyFactory
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.StubServer

/**
 * The app's PHR services reach the API stand-in (stubs/server) at the production host over TLS, as
 * the run sets it up: the hosts file and the project's trust store (surefire's argLine). Under
 * Robolectric OkHttp talks through Conscrypt, so this also proves the trust setting takes effect.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class ApiStandInTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start(443)
    }

    @After
    fun stopServer() = server.stop()

    private fun <T> phrService(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(EnvironmentManager.PHR_API_URL_PRODUCTION)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)

    @Test
    fun countryCodesComeFromTheStandIn() = runBlocking {
        val body = phrService(ResourcePhrService::class.java).getCountryCodeList().body()!!

        assertTrue(body.success)
        assertTrue(body.data!!.countryCode.any { it.code == "886" })
    }

    @Test
    fun wrongPasswordIsRefusedWithTheAccountPasswordCode() = runBlocking {
        val account = "0912345678" // the stand-in's demo account (stubs/server/data.json)
        val request = LoginRequest("886", FSecretKeyFactory.pbkdf2("not-the-password", account), account, "", true)

        val response = phrService(AccountPhrService::class.java).login(request)
        val error = Gson().fromJson(response.errorBody()!!.string(), PhrResponse::class.java)

        assertEquals(false, error.success)
        assertEquals(ErrorCode.ACCOUNT_PASSWORD_INCORRECT, error.code)
    }
}
