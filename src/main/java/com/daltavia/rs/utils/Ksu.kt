package com.daltavia.rs.utils

import androidx.annotation.Keep
import java.nio.charset.Charset

@Keep
object Ksu {
    init {
        System.loadLibrary("nativetools")
    }

    /**
     * Returns null when the native call returns null, and otherwise decodes the bytes as UTF-8.
     */
    @JvmStatic
    fun getStuffs(byteArray: ByteArray): String? {
        return nGetStuffs(byteArray).let {
            it?.let { bs ->
                String(bs, Charset.forName("utf-8"))
            }
        }
    }

    private external fun nGetStuffs(input: ByteArray): ByteArray?
}
