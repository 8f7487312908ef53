/*
 * Wraps native AES routines behind string methods. Each method converts text to bytes, hands them
 * with a type number to a JNI function, and turns the returned bytes back into a UTF-8 string. The
 * fk pair catches every Exception, logs it and returns an empty string, while the track pair lets
 * exceptions propagate.
 */
package com.daltavia.rs.codec

import androidx.annotation.Keep
import sdk.core.SdkConstants
import java.nio.charset.Charset

/**
 * AES加解密封装类
 */
@Keep
class AESCipher {

    private val TAG = AESCipher::class.java.simpleName

    companion object {
        const val MODE_ECB = 0
        const val MODE_CBC = 1
        const val MODE_OFB_128 = 2
        const val MODE_CFB_1 = 3
        const val MODE_CFB_8 = 4
        const val MODE_CFB_128 = 5
    }

    /**
     * 解密，注意: 待解密字符串为HEX格式，每两个字符对应一个字节
     * @param source 待解密字符串
     * @return 解密后的字符串，失败时返回空字符串
     */
    fun fkDecode(source: String, type: Int): String {
        try {
            // Reads two hex digits per byte, so "0aff" becomes 0x0A, 0xFF (255 wraps to -1 as a
            // Byte). An odd length or a non-hex digit throws, which leads to the empty result.
            val bytes = (source.indices step 2).map { "${source[it]}${source[it + 1]}".toInt(16).toByte() }.toByteArray()
            val decrypt = nFkDecode(bytes, type)
            val decryptData = String(decrypt, Charset.forName("utf-8"))
            return decryptData
        } catch (e: Exception) {
            SdkConstants.logger.d(TAG, "fkDecode :: exp = ${e.message}")
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 加密
     * @param source 待加密字符串
     *
     */
    fun fkEncode(source: String, type: Int): String {
        try {
            val bytes = source.toByteArray(Charset.forName("utf-8"))
            val encrypt = nFkEncode(bytes, type)
            val encryptData = String(encrypt, Charset.forName("utf-8"))
            return encryptData
        } catch (e: Exception) {
            SdkConstants.logger.d(TAG, "fkEncode :: exp = ${e.message}")
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Unlike fkDecode, the input is taken as UTF-8 text, not hex, and no exception is caught.
     */
    fun trackDecode(source: String, type: Int): String {
        val bytes = source.toByteArray(Charset.forName("utf-8"))
        val decrypt = nTrackDecode(bytes, type)
        return String(decrypt, Charset.forName("utf-8"))
    }

    /**
     * 加密埋点
     * @param source 待加密字符串
     *
     */
    fun trackEncode(source: String, type: Int): String {
        val bytes = source.toByteArray(Charset.forName("utf-8"))
        val encrypt = nTrackEncode(bytes, type)
        return String(encrypt, Charset.forName("utf-8"))
    }

    /**
     * Each external function needs its native library loaded before the first call, or the JVM
     * throws UnsatisfiedLinkError, an Error that the fk catch blocks do not catch.
     */
    private external fun nFkDecode(data: ByteArray, type: Int): ByteArray
    private external fun nFkEncode(data: ByteArray, type: Int): ByteArray
    private external fun nTrackDecode(data: ByteArray, type: Int): ByteArray
    private external fun nTrackEncode(data: ByteArray, type: Int): ByteArray
}
