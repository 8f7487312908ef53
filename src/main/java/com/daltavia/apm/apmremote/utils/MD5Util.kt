/*
 * Produces the lowercase 32-character hex MD5 of a string's default-charset bytes, used for
 * request signing.
 */
package com.daltavia.apm.apmremote.utils

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Util {

    /**
     * @description 将字符串转成md5加密后的字符串(32位小写)
     */
    fun stringToMD5(plainText: String): String {
        val bytes = try {
            val md = MessageDigest.getInstance("md5")
            md.digest(plainText.toByteArray())
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("没有这个md5算法！")
        }

        // BigInteger drops leading zeros: a digest that begins with 0x0f prints 31 digits, and the
        // loop below prepends one 0.
        var md5code = BigInteger(1, bytes).toString(16)
        // 如果生成数字未满32位，需要前面补0
        val preNum = 32 - md5code.length
        for (i in 0 until preNum) {
            md5code = "0$md5code"
        }
        return md5code
    }

}
