package com.daltavia.rs.nsi

import androidx.annotation.Keep
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

@Keep
object Nsi0 {
    init {
        System.loadLibrary("ncipher")
    }

    fun addBuffer(buffer: ByteBuffer?, head: String?, tail: String?): ByteBuffer {
        // A null buffer is replaced by a new 1024-byte heap buffer. array() needs a heap-backed
        // buffer, so a direct buffer passed in would throw.
        return (if (buffer == null) ByteBuffer.allocate(1024) else buffer).apply {
            // A null head or tail is fed as empty UTF-8 bytes rather than skipped.
            feed(this.array(), (head ?: "").toByteArray(Charset.forName("utf-8")), (tail
                ?: "").toByteArray(Charset.forName("utf-8")))
        }
    }

    // Without a buffer the token is the hex MD5 digest of the current time.
    @Throws(IOException::class)
    fun getToken(seed: Int, secret: ByteArray, buffer: ByteBuffer?, flag: Boolean): String {
        // The whole backing array is passed, whatever the buffer's position or limit.
        return buffer?.let {
            get(seed, secret, it.array(), if (flag) 1 else 0).let {
                String(it, Charset.forName("utf-8"))
            }
        } ?: MessageDigest.getInstance("MD5").also {
            it.update(System.currentTimeMillis().toString().toByteArray())
        }.digest().joinToString("", transform = object : (Byte) -> CharSequence {
            override fun invoke(value: Byte): CharSequence = "%02x".format(value)
        })
    }

    private external fun feed(target: ByteArray, first: ByteArray, second: ByteArray)
    private external fun get(key: Int, secret: ByteArray, data: ByteArray, mode: Int): ByteArray
}
