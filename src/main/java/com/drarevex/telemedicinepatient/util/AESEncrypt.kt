/*
 * Encrypts and decrypts strings with AES. encrypt and decrypt are a matching pair: ECB mode, a raw
 * key and upper-case hex text. decryptPassword instead takes Base64 input and decrypts it in CBC
 * mode with a key and an IV. The ciphers and the key format fail inside the try blocks, where
 * errors are printed or logged and an empty string comes back instead of an exception.
 */
package com.drarevex.telemedicinepatient.util

import java.nio.charset.StandardCharsets
import java.security.Key
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

//AES加解密
object AESEncrypt{
    // 轉換方式：AES/ECB/PKCS5Padding
    private const val transformation = "AES/ECB/PKCS5Padding"
    /**
     * Masks each signed byte to 0..255 before formatting, so -1 becomes "FF" rather than a
     * negative value, and every byte yields exactly two characters.
     */
    private fun ByteArray.asHexUpper() = joinToString("") { "%02X".format(0xFF and it.toInt()) }

    //HEX字符串轉Byte數組
    private fun String.hexAsByteArray(): ByteArray =
        chunked(2)
            .map { it.toInt(16).toByte() }
            .toByteArray()

    @Throws(Exception::class)
    fun encrypt(input:String,key:String):String{
        var encryptedString = ""
        try {
            // Key bytes use the platform default charset. AES accepts only 16, 24 or 32 bytes, so
            // any other length makes init throw and the outer catch leaves the result empty.
            val keySpec: Key = SecretKeySpec(key.toByteArray(), "AES")
            val cipher: Cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec)
            try {
                val dataBytes: ByteArray = input.toByteArray()
                // PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte input gives 16
                // bytes, which become 32 hex characters.
                val encryptDataBytes: ByteArray = cipher.doFinal(dataBytes)
                encryptedString = encryptDataBytes.asHexUpper() // 直接使用HEX
            } catch (e: Exception) {
                println(e.toString())
            }
        } catch (e: java.lang.Exception) {
            println(e.toString())
        }
        // Stays "" when any step above failed.
        return encryptedString
    }

    @Throws(Exception::class)
    fun decrypt(input:String,key:String):String{
        var decryptedString = ""
        try {
            val keySpec: Key = SecretKeySpec(key.toByteArray(), "AES")
            val cipher: Cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, keySpec)
            try {
                // A non-hex character makes toInt(16) throw NumberFormatException, which the inner
                // catch logs, leaving the result empty.
                val decryptBytes = cipher.doFinal(input.hexAsByteArray())
                // Decodes with the platform default charset, matching the toByteArray call in
                // encrypt.
                decryptedString = String(decryptBytes)
            } catch (e: java.lang.Exception) {
                LogUtil.d("AppLink","decrypt cipher catch e = $e")
            }
        } catch (e: java.lang.Exception) {
            LogUtil.d("AppLink","decrypt catch e = $e")
        }
        return decryptedString
    }


    val TAG: String = AESEncrypt::class.java.name
    /**輔助方法-解密**/
    @Throws(Exception::class)
    private fun decrypt(data: ByteArray, key: String, iv: String): String {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val secretKey: SecretKey = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "AES")
            // The IV must be exactly 16 bytes after UTF-8 encoding, or init throws and "" is
            // returned.
            val ivParameterSpec = IvParameterSpec(iv.toByteArray(StandardCharsets.UTF_8))
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
            val cipherText = cipher.doFinal(data)
            String(cipherText, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            LogUtil.d(TAG, "[decryptAES256]decrypt catch e = $e")
            ""
        }
    }

    /**解密**/
    fun decryptPassword(data: String, key: String, iv: String): String {
        // Base64 decoding runs before the private decrypt's try block, so malformed Base64 throws
        // IllegalArgumentException to the caller instead of returning "".
        return decrypt(Base64.getDecoder().decode(data), key, iv).also {
            LogUtil.d(TAG, "解密完成")
        }
    }
}
