/*
 * Encrypts text in three stages: Base64-encode the UTF-8 bytes, shift the letters with an affine
 * cipher whose multiplier and offset come from the partner prefix, then seal the result with
 * AES-GCM. The output is lowercase hex, and the key and IV strings are used as raw bytes.
 */
package net.drarevex.tracker

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESGCMCryptUtil {
    private val TAG = javaClass.simpleName
    /**
     * These are the affine multipliers, each coprime with 26, so no two letters map to the same
     * output; getA picks one by an index in 0..11.
     */
    private val ARR = arrayListOf(1, 3, 5, 7, 9, 11, 15, 17, 19, 21, 23, 25)

    fun encrypt(
        plain: String, key: String, iv: String, partner_prefix: String = "tw_drarevex_to"
    ): String {
        val a = getA(partner_prefix)
        val b = getB(partner_prefix)
        FETTLog.i(TAG, "encode text: ***")
        val base64Plain = Base64.encodeToString(plain.toByteArray(), Base64.DEFAULT)
        FETTLog.i(TAG, "plain hex toBase64Plain: ***")
        var afCipher = ""
        for (char in base64Plain.toCharArray()) {
            // With the default prefix, a = 19 and b = 7, so 'A' becomes 'A' + (19*0 + 7) % 26 =
            // 'H'; digits, '+', '/' and '=' pass through unchanged.
            afCipher += if (Character.isLetter(char)) {
                (if (Character.isUpperCase(char))
                    ('A'.code + (a * ((char.code - 'A'.code)) + b) % 26)
                else
                    ('a'.code + (a * (char.code - 'a'.code) + b) % 26)).toChar()
            } else {
                char
            }
        }
        // Base64.DEFAULT ends its output with a line break, and trim removes it; breaks inside
        // long output remain.
        afCipher = afCipher.trim()
        FETTLog.i(TAG, "Affine Cipher output: ***")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val spec: GCMParameterSpec = GCMParameterSpec(128, iv.toByteArray())
        // The key string must encode to 16, 24 or 32 bytes, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), spec)
        // The output includes the 16-byte tag that comes from the 128-bit spec.
        val encrypted = cipher.doFinal(afCipher.toByteArray())
        val hex = encrypted.toHexString()
        FETTLog.i(TAG, "AES GCM cipher text: $hex")
        return hex
    }

    private fun getA(partner_prefix: String): Int {
        // With the default prefix, 't' is 116 and 116 % 12 = 8, so the result is ARR[8] = 19; an
        // empty prefix throws here.
        val i = (partner_prefix.lowercase().take(1)).toByteArray()[0] % 12
        FETTLog.i(TAG, "partner a: ${ARR[i]}")
        return ARR[i]
    }

    private fun getB(partner_prefix: String): Int {
        // With the default prefix, 'o' is 111 and 111 % 26 = 7.
        val i = (partner_prefix.lowercase().takeLast(1)).toByteArray()[0] % 26
        FETTLog.i(TAG, "partner b: $i")
        return i
    }

    private fun getIV(partner_prefix: String): String? {
        val value = partner_prefix.lowercase().shaEncrypt("SHA-256")?.substring(32, 64)
        FETTLog.i(TAG, "partner iv: $value")
        return value
    }

    private fun getKey(partner_prefix: String): String? {
        val value = partner_prefix.lowercase().shaEncrypt("SHA-256")?.substring(0, 32)
        FETTLog.i(TAG, "partner key: ${if (value != null) "***" else null}")
        return value
    }

    private fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length / 2
        val data = ByteArray(len)
        for (i in 0 until len) {
            data[i] = s.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return data
    }
}
