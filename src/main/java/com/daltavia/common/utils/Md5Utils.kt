/*
 * Hashes text as UTF-8 with MD5 into 32 hex digits, lowercase from md5 and uppercase from getSign;
 * null is hashed as empty text.
 */
package com.daltavia.common.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Utils {

    /**
     * Callers mask each byte with 0xff so a negative byte prints as two digits, -1 as ff.
     */
    private fun digest(text: String): ByteArray =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))

    /**
     * 32 位小写 md5；null 按空串计算。
     */
    @JvmStatic
    fun md5(text: String?): String =
        digest(text ?: "").joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /**
     * 签名：32 位大写 md5。
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun getSign(text: String?): String =
        digest(text ?: "").joinToString("") { "%02X".format(it.toInt() and 0xff) }
}
