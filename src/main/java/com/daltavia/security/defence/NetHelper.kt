/*
 * Passes data to the "ncipher" native library: appendToBuffer writes data and signature bytes into
 * a buffer's backing array, and getToken later turns that array into a string.
 */
package com.daltavia.security.defence

import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * 网络相关的辅助类
 */
object NetHelper {


    // ---------------- 声明需要支持的 native 方法 -----------------
    private external fun addBuffer(buffer: ByteArray, data: ByteArray, sign: ByteArray)
    private external fun sumBuffer(buffer: ByteArray): ByteArray


    // ---------------- 执行 native 逻辑 -----------------

    // 追加数据和签名
    @JvmStatic
    fun appendToBuffer(buffer: ByteBuffer?, dataStr: String?, signStr: String?): ByteBuffer {
        // A null buffer becomes a new 1024-byte heap buffer; array() needs a backing array.
        val buff = buffer ?: ByteBuffer.allocate(1024)
        addBuffer(buff.array(), (dataStr ?: "").toByteArray(Charset.forName("utf-8")), (signStr ?: "").toByteArray(
                Charset.forName("utf-8")))
        return buff
    }

    // 追加数据和签名后，生成的 token
    @JvmStatic
    fun getToken(buffer: ByteBuffer?): String {
        if (null == buffer) {
            // With no buffer, the token is the MD5 of the current time in milliseconds, as 32
            // lowercase hex digits.
            return MessageDigest.getInstance("MD5")
                    .apply { update(System.currentTimeMillis().toString().toByteArray()) }
                    .digest()
                    .joinToString("") { "%02x".format(it) }
        }
        return sumBuffer(buffer.array()).toString(Charset.forName("utf-8"))
    }

    init {
        // 加载 jni 实现
        System.loadLibrary("ncipher")
    }
}
