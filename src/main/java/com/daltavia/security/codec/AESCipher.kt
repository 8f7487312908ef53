/*
 * Wraps four native byte-array routines behind string methods; each public method sends the UTF-8
 * bytes of the input and the mode value to a native encoder and reads the returned bytes as UTF-8.
 */
package com.daltavia.security.codec

import java.nio.charset.Charset

/**
 * 实现实际加解密逻辑的类
 */
class AESCipher  {

    companion object {
        const val ENABLED = 1
    }

    fun encryptWithFk(input: String, mode: Int): String {
        // The mode value is passed unchanged as the native withNet argument.
        return nFkEncode(input.toByteArray(charset("utf-8")), mode).toString(Charset.forName("utf-8"))
    }

    fun encryptWithTrack(input: String, mode: Int): String {
        return nTrackEncode(input.toByteArray(charset("utf-8")), mode).toString(Charset.forName("utf-8"))
    }


    // ----------------- 加解密的 native 方法的声明 -----------------
    private external fun nFkEncode(buffer: ByteArray, withNet: Int): ByteArray
    private external fun nFkDecode(buffer: ByteArray, withNet: Int): ByteArray
    private external fun nTrackEncode(buffer: ByteArray, withNet: Int): ByteArray
    private external fun nTrackDecode(buffer: ByteArray, withNet: Int): ByteArray

}
