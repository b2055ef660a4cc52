/*
 * Builds OkHttp client builders with timeouts, auth headers, retries and a locale parameter for
 * the app's services. getOkHttpClient picks connect and read timeouts once from the current
 * screen. It then adds interceptors in order: logging, then FetHeader when authorization is
 * wanted, then QueryInterceptor for V2 only. FetHeader reads tokens from AppProperty on every
 * request, so a token stored later is sent without rebuilding the client.
 */
package com.drarevex.telemedicinepatient.network

import com.drarevex.telemedicinepatient.manager.app.App
import com.drarevex.telemedicinepatient.manager.app.AppProperty
import com.drarevex.telemedicinepatient.ui.launch.LaunchActivity
import com.drarevex.telemedicinepatient.util.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object DttHttpClient {
    private const val TAG = "DttHttpClient"

    /**
     * Counts total attempts, not extra retries after the first.
     */
    private const val maxRetries = 3
    private const val retryDelay = 500L

    /**
     * Chooses the extra behaviour: V1 adds a scope header beside the bearer token, V2 adds the
     * locale query, and TEST adds neither.
     */
    enum class ApiConfigType{
        V1,
        V2,
        TEST,
    }

    /**
     * With addAuthorization false no FetHeader is added, so addDspRefreshToken has no effect and
     * requests get no retry loop.
     */
    fun getOkHttpClient(addAuthorization: Boolean = true, apiConfigType: ApiConfigType, addDspRefreshToken: Boolean = false): OkHttpClient.Builder {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        val client = OkHttpClient.Builder()
            .connectTimeout(getConnectTimeOut(), TimeUnit.SECONDS)
            .readTimeout(getConnectTimeOut(), TimeUnit.SECONDS)
            .addInterceptor(httpLoggingInterceptor)

        if (addAuthorization) {
            client.addInterceptor(FetHeader(apiConfigType, addDspRefreshToken))
        }

        when (apiConfigType) {
            ApiConfigType.V2 -> {
                client.addInterceptor(QueryInterceptor())
            }
            else -> {}
        }

        return client
    }

    private class FetHeader(val apiConfigType: ApiConfigType, val addDspRefreshToken: Boolean): Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder: Request.Builder = chain.request().newBuilder()
            val userToken: String = AppProperty.getAccessToken()
            LogUtil.d(TAG, "[$apiConfigType] userToken present:${userToken.isNotEmpty()}")
            // An empty token sends the request without Authorization, and so without the V1 scope
            // header as well.
            if (userToken.isNotEmpty()) {
                builder.addHeader(
                    "Authorization",
                    "Bearer $userToken"
                )
                if(apiConfigType == ApiConfigType.V1)
                    builder.addHeader("scope", "V2")
            }

            if(addDspRefreshToken && AppProperty.getDspRefreshToken().isNotEmpty())
                builder.addHeader("dspRefreshToken", AppProperty.getDspRefreshToken())

            // Makes up to maxRetries (3) attempts with a 500 ms pause after each failure. Only GET
            // and HEAD requests are attempted again, and an interrupted sleep stops the attempts.
            var retries = 0
            // Every pass that does not return sets this before the loop continues, so it is
            // non-null when the loop ends.
            var lastException: Throwable? = null
            while (retries < maxRetries) {
                try {
                    LogUtil.e(TAG, "[FetHeader] intercept try #${retries}")
                    return chain.proceed(builder.build())
                } catch (e: Throwable) {
                    LogUtil.e(TAG, "[FetHeader] intercept error = $e")
                    lastException = e
                    val method = chain.request().method
                    if (method != "GET" && method != "HEAD") throw e
                    try {
                        LogUtil.e(TAG, "[FetHeader] retry wait ...")
                        Thread.sleep(retryDelay)
                    } catch (ignored: InterruptedException) {
                        LogUtil.e(TAG, "[FetHeader] intercept ignored = $ignored")
                        // Restores the interrupt flag for callers and rethrows the request failure
                        // rather than the InterruptedException.
                        Thread.currentThread().interrupt()
                        throw e
                    }
                }
                retries++
            }
            throw lastException!!
        }
    }

    private class QueryInterceptor: Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url
            // English gives en_US; any other app language gives zh_TW.
            val locale = if (App.instance.isEnglish()) "en_US" else "zh_TW"

            val newUrl = url.newBuilder()
                .addQueryParameter("locale", locale)
                .build()
            return chain.proceed(request.newBuilder().url(newUrl).build())
        }
    }

    private fun getConnectTimeOut(): Long {
        var connectTimeOut: Long = 20
        // For example, a request built while LaunchActivity is showing gets 5 seconds for both
        // connect and read, not 20.
        if (App.instance.currentActivity is LaunchActivity || App.instance.currentActivity == null) {
            connectTimeOut = 5
        }
        return connectTimeOut
    }
}
