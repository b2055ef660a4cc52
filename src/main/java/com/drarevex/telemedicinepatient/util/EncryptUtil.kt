/*
 * Keeps one RSA key pair in the Android Keystore under a fixed alias and uses it to turn strings
 * into Base64 ciphertext and back. getInstance builds the single instance lazily. Its constructor
 * opens the keystore and calls generateKey only when the alias is missing, so encrypt and decrypt
 * look up the same entry. encrypt uses the certificate's public key and decrypt uses the private
 * key, both with RSA/ECB/PKCS1 over fixed-size slices. Each returns an empty string on empty
 * input, a null keystore or any exception.
 */
package com.drarevex.telemedicinepatient.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Calendar
import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

class EncryptUtil private constructor(context: Context) {

    /**
     * Null until init loads the keystore, and stays null if getInstance for the provider throws,
     * which makes encrypt and decrypt return empty strings.
     */
    private var keyStore: KeyStore? = null
    private val keyStoreAlias = "TP_KEYSTORE_ALIAS"
    private val keyStoreProvider = "AndroidKeyStore"
    /**
     * Largest plaintext slice passed to one doFinal call in encrypt, so a 500-byte input is split
     * into slices of 244, 244 and 12 bytes.
     */
    private val rsaEncryptBlock = 244
    /**
     * Ciphertext slice length for decrypt, which lines up only when every block written by encrypt
     * is exactly this many bytes.
     */
    private val rsaDecryptBlock = 256

    companion object {
        /**
         * Volatile so a thread reading outside the lock sees a fully constructed instance.
         */
        @Volatile
        private var instance: EncryptUtil? = null
        val TAG: String = EncryptUtil::class.java.simpleName

        /**
         * Once the instance is set, the fast path skips the lock. The second null check inside the
         * lock stops two racing callers from each creating one. The first caller's context is the
         * one used to build it.
         */
        fun getInstance(context: Context): EncryptUtil {
            return instance ?: synchronized(this) {
                instance ?: init(context).also { instance = it }
            }
        }

        private fun init(context: Context): EncryptUtil {
            return EncryptUtil(context)
        }
    }

    /**
     * Loading with null parameters opens AndroidKeyStore. A pair is generated only when the alias
     * is absent, so later instances reuse the stored pair. Any failure is logged and construction
     * still completes.
     */
    init {
        try {
            keyStore = KeyStore.getInstance(keyStoreProvider).apply { load(null) }

            if (keyStore?.containsAlias(keyStoreAlias) == false) {
                generateKey(context)
            }
        } catch (exception: Exception) {
            LogUtil.exception(TAG, exception)
        }
    }

    /**
     * 產生金鑰
     *
     * 須事先判斷Android版本，不同版本產生KeyStore的方法不同
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun generateKey(context: Context) {
        val generator: KeyPairGenerator
        val start = Calendar.getInstance().time
        // This 30-year validity window is used only by the pre-M spec below.
        val end = Calendar.getInstance().apply { add(Calendar.YEAR, 30) }.time

        // From API 23 the key allows encrypt and decrypt with PKCS1 padding, matching the cipher
        // string used below. Older versions use the deprecated KeyPairGeneratorSpec with a
        // certificate subject, serial and dates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, keyStoreProvider)
            generator.initialize(KeyGenParameterSpec
                .Builder(keyStoreAlias, KeyProperties.PURPOSE_ENCRYPT.or(KeyProperties.PURPOSE_DECRYPT))
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setUserAuthenticationRequired(false)
                .build())
        } else {
            generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, keyStoreProvider)

            @Suppress("DEPRECATION")
            generator.initialize(KeyPairGeneratorSpec.Builder(context)
                .setAlias(keyStoreAlias)
                .setSubject(X500Principal("CN=$keyStoreAlias"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(start)
                .setEndDate(end)
                .build())
        }
        // The returned pair is not kept, because the provider stores it under the alias where
        // encrypt and decrypt read it back.
        generator.generateKeyPair()
    }

    fun encrypt(s: String): String {
        return if (TextUtils.isEmpty(s)) {
            ""
        } else {
            keyStore?.let {
                try {
                    // The public key comes from the certificate stored with the pair.
                    val key = it.getCertificate(keyStoreAlias).publicKey
                    val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA + "/" + KeyProperties.BLOCK_MODE_ECB + "/" + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)

                    cipher.init(Cipher.ENCRYPT_MODE, key)

                    val outputStream = ByteArrayOutputStream()
                    var offSet = 0
                    var cache: ByteArray?
                    var i = 0

                    // 對數據加密
                    val byteArray = s.toByteArray()
                    val inputLen = byteArray.size

                    // Each slice is encrypted on its own and its ciphertext is appended in order.
                    // offSet is i times the block size (0, 244, 488 for 500 bytes) until it
                    // reaches or passes the length.
                    while ((inputLen - offSet) > 0) {
                        cache = if (inputLen - offSet > rsaEncryptBlock) {
                            cipher.doFinal(byteArray, offSet, rsaEncryptBlock)
                        } else {
                            cipher.doFinal(byteArray, offSet, inputLen - offSet)
                        }

                        outputStream.write(cache, 0, cache.count())
                        offSet = ++i * rsaEncryptBlock
                    }
                    // NO_WRAP keeps the output on one line, matching the NO_WRAP decode in
                    // decrypt.
                    outputStream.toByteArray().also { outputStream.close() }.let { cipherArray ->
                        Base64.encodeToString(cipherArray, Base64.NO_WRAP)
                    }
                } catch (exception: Exception) {
                    LogUtil.exception(TAG, exception)
                    ""
                }
            } ?: run {
                ""
            }
        }
    }

    fun decrypt(s: String): String {
        return if (TextUtils.isEmpty(s)) {
            ""
        } else {
            keyStore?.let {
                try {
                    // The private key is read with a null password.
                    val key = it.getKey(keyStoreAlias, null) as PrivateKey
                    val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_RSA + "/" + KeyProperties.BLOCK_MODE_ECB + "/" + KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)

                    cipher.init(Cipher.DECRYPT_MODE, key)

                    val outputStream = ByteArrayOutputStream()
                    var offSet = 0
                    var cache: ByteArray?
                    var i = 0

                    // Undoes encrypt's Base64 step, then decrypts 256-byte slices one at a time.
                    // For example, 768 bytes give three slices whose plaintexts are joined back
                    // together.
                    val byteArray = Base64.decode(s, Base64.NO_WRAP)
                    while (byteArray.count() - offSet > 0) {
                        cache = if (byteArray.count() - offSet > rsaDecryptBlock) {
                            cipher.doFinal(byteArray, offSet, rsaDecryptBlock)
                        } else {
                            cipher.doFinal(byteArray, offSet, byteArray.count() - offSet)
                        }

                        outputStream.write(cache, 0, cache.count())
                        offSet = ++i * rsaDecryptBlock
                    }
                    // Decoded as UTF-8, the same charset that toByteArray used in encrypt.
                    String(outputStream.toByteArray().also { outputStream.close() })
                } catch (exception: Exception) {
                    LogUtil.exception(TAG, exception)
                    ""
                }
            } ?: run {
                ""
            }
        }
    }
}
