package com.drarevex.telemedicinepatient.start

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date

/**
 * Stand-in for the device's key store (not part of the app): a java.security.Provider named
 * "AndroidKeyStore", which Robolectric lacks. Its RSA KeyPairGenerator takes a KeyGenParameterSpec or
 * KeyPairGeneratorSpec and keeps the pair under the spec's alias; its KeyStore hands out the private
 * key and a certificate of the public key, for the life of the process, as the device keeps them.
 * Robolectric registers it for every test and the start command (META-INF/services).
 */
class AndroidKeyStoreStandIn : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        if (Security.getProvider(NAME) == null) Security.addProvider(object : Provider(NAME, "1.0", "device key store stand-in") {
            init {
                put("KeyStore.$NAME", Store::class.java.name)
                put("KeyPairGenerator.RSA", Generator::class.java.name)
            }
        })
    }

    /** The certificate the store returns for a key pair: it carries the public key. */
    class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey() = key
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = Unit
        override fun verify(key: PublicKey, sigProvider: String) = Unit
        override fun toString() = "KeyCertificate($key)"
    }

    class Generator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var size = 2048

        override fun initialize(keysize: Int, random: SecureRandom?) { size = keysize }

        // KeyGenParameterSpec and KeyPairGeneratorSpec both name the alias; read by name so that the
        // sandbox's class of the spec doesn't matter
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            (runCatching { params.javaClass.getMethod("getKeySize").invoke(params) as Int }.getOrNull())?.takeIf { it > 0 }?.let { size = it }
        }

        override fun generateKeyPair(): KeyPair {
            val pair = KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(size) }.generateKeyPair()
            keys[checkNotNull(alias) { "no KeyGenParameterSpec given" }] = pair
            return pair
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.private
        override fun engineGetCertificate(alias: String): Certificate? = keys[alias]?.let { KeyCertificate(it.public) }
        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineGetCreationDate(alias: String): Date? = keys[alias]?.let { Date() }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the KeyPairGenerator")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the KeyPairGenerator")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("keys are made by the KeyPairGenerator")
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases() = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = keys.entries.firstOrNull { it.value.public == cert.publicKey }?.key
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private val keys = Collections.synchronizedMap(HashMap<String, KeyPair>())
    }
}
