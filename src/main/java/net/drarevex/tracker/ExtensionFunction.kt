/*
 * Converts bytes to hex and hashes strings. toHexString and bytes2Hex each write every byte as two
 * lowercase hex digits, and shaEncrypt digests a string's UTF-8 bytes with the named MessageDigest
 * algorithm, returning null if that algorithm is unavailable.
 */
package net.drarevex.tracker

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import okhttp3.internal.and

fun ByteArray.toHexString() : String = joinToString(separator = "") {
    it.toUByte().toString(16).padStart(2, '0')
}


fun String.shaEncrypt(algorithm: String): String? {
    val bytes = this.toByteArray()
    return try {
        val md = MessageDigest.getInstance(algorithm)
        md.update(bytes)
        bytes2Hex(md.digest())
    } catch (e: NoSuchAlgorithmException) {
        null
    }
}

private fun bytes2Hex(bts: ByteArray): String {
    var des = ""
    var tmp: String?
    for (i in bts.indices) {
        // Masking with 0xFF maps negative bytes into 0..255 before conversion.
        tmp = Integer.toHexString(bts[i] and 0xFF)
        if (tmp.length == 1) {
            des += "0"
        }
        des += tmp
    }
    return des
}
