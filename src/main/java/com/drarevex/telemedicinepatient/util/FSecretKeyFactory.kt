/*
 * Derives a key from a password and salt with PBKDF2-HMAC-SHA1 and returns it as lowercase hex, or
 * an empty string on failure.
 */
package com.drarevex.telemedicinepatient.util

import java.math.BigInteger
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

object FSecretKeyFactory {

    fun pbkdf2(password: String, salt: String, iteration: Int = 1, length: Int = 28): String {
        return try {
            val digest = SecretKeyFactory.getInstance("PBKDF2withHmacSHA1")
            // length is in bytes and converted to bits, so 28 bytes gives 56 hex characters.
            val pbeSpec = PBEKeySpec(password.toCharArray(), salt.toByteArray(), iteration, length * 8)
            digest.generateSecret(pbeSpec).encoded.toHex()
        } catch (e: Exception) {
            println("Exception: Error in generating password$e")
            ""
        }
    }

    private fun ByteArray.toHex(): String {
        val bi = BigInteger(1, this)
        var hex = bi.toString(16)
        val paddingLength = (this.size * 2) - hex.length
        if (paddingLength > 0)
            // Restores the leading zeros that BigInteger drops.
            hex = String.format("%0${paddingLength}d", 0) + hex
        return hex
    }
}
