/*
 * Builds OkHttp client builders whose TLS accepts only server chains leading to one CA certificate
 * read from an app raw resource. Connect and read timeouts are 20 seconds each, and a logging
 * interceptor is present but set to log nothing. getOkHttpClient builds the trust manager through
 * getX509TrustManagerWithCert and getX509CA, then wraps it in a TLS SSLContext. By default it adds
 * FetHeader, which reads the bearer token from AppProperty on every request. Callers receive a
 * builder, so they can add more before build().
 */
package com.drarevex.telemedicinepatient.retrofit

import android.text.TextUtils
import android.util.Log
import com.drarevex.telemedicinepatient.App
import com.drarevex.telemedicinepatient.AppProperty
import com.drarevex.telemedicinepatient.R
import com.drarevex.telemedicinepatient.util.getCA
import java.io.ByteArrayInputStream
import java.nio.charset.Charset
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object DttHttpClient {

    /**
     * Used for both connect and read timeouts in seconds, so each is 20 s.
     */
    private const val connectTimeOut = 20L

    /**
     * @return okHttpClient builder [OkHttpClient.Builder]
     */
    fun getOkHttpClient(addAuthorization: Boolean = true): OkHttpClient.Builder {

        val loggingInterceptor =
            HttpLoggingInterceptor().apply {
                // Added before FetHeader, so at any higher level it would see requests before the
                // Authorization header is attached.
                level = HttpLoggingInterceptor.Level.NONE
            }
        // Rebuilt on every call, so each builder re-reads the certificate resource.
        val x509TrustManager = getX509TrustManagerWithCert()
        /**
         *  "TLS" protocol for generating ssl sockets
         */
        val sslContext = SSLContext.getInstance("TLS")
        /**
         *  Use loaded certifications
         */
        sslContext.init(null, arrayOf(x509TrustManager), null)
        /**
         *   Generate SSL socket factory
         */
        val sslSocketFactory = sslContext.socketFactory

        // The two branches differ only in whether FetHeader is added; false suits endpoints called
        // without a token.
        return if (addAuthorization) {
            OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .connectTimeout(connectTimeOut, TimeUnit.SECONDS)
                .readTimeout(connectTimeOut, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(FetHeader())
        } else {
            OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, x509TrustManager)
                .connectTimeout(connectTimeOut, TimeUnit.SECONDS)
                .readTimeout(connectTimeOut, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
        }
    }

    /**
     * Load the bundled CA certificate
     *
     * @return Certificate
     */
    private fun getX509CA(): Certificate {
        val cf = CertificateFactory.getInstance("X.509")
        // The resource text from getCA is encoded as UTF-8 bytes before parsing.
        val caInput =
            ByteArrayInputStream(
                App.instance.getCA(
                    R.raw.apiserver_release
                )?.toByteArray(Charset.forName("UTF-8"))
            )
        // Parses the first certificate in the stream and throws CertificateException if the bytes
        // are not a valid certificate.
        return cf.generateCertificate(caInput)
    }

    /**
     * Get TrustManager with the bundled CA certificate
     *
     * @return X509TrustManager
     */
    private fun getX509TrustManagerWithCert(): X509TrustManager {
        val personalCert = getX509CA()
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        // Loading with nulls creates an empty keystore; setCertificateEntry fails on a keystore
        // that was never loaded.
        keyStore.load(null, null)
        keyStore.setCertificateEntry("ca", personalCert)
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // Initialising from this keystore makes the single CA the only trust anchor, replacing the
        // system CAs.
        trustManagerFactory.init(keyStore)
        val trustManagers=trustManagerFactory.trustManagers
        // Takes the first manager and assumes it is X509; the cast throws otherwise.
        return trustManagers[0] as X509TrustManager

    }

    private const val TAG = "FetHeader"
    private class FetHeader : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // The token is read per request, so a token set after the client is built still
            // applies.
            val builder = chain.request().newBuilder()
            // Logs only whether a token exists, never its value.
            Log.d(TAG, "userToken present:${!TextUtils.isEmpty(AppProperty.userToken)}")

            // If the token is null or empty, the request goes out without an Authorization header.
            if (!TextUtils.isEmpty(AppProperty.userToken))
                builder.addHeader("Authorization", "Bearer ${AppProperty.userToken}")

            return chain.proceed(builder.build())
        }
    }


}
