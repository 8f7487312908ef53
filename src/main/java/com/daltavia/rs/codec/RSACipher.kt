/*
 * Implements TextCodec with native RSA. encode and decode both turn the string into UTF-8 bytes,
 * pass them to JNI with the chosen key type and padding, and read the result back as UTF-8.
 * Neither method catches exceptions.
 */
package com.daltavia.rs.codec

import androidx.annotation.Keep
import app.crypto.TextCodec
import java.nio.charset.Charset

@Keep
class RSACipher(private val keyType: Int, private val padding: Int = RSA_PKCS1_PADDING) : TextCodec() {

    override fun encode(source: String): String {
        val bytes = source.toByteArray(Charset.forName("utf-8"))
        val encrypt = nEncode(bytes, keyType, padding)
        return String(encrypt, Charset.forName("utf-8"))
    }

    override fun decode(source: String): String {
        val bytes = source.toByteArray(Charset.forName("utf-8"))
        val decrypt = nDecode(bytes, keyType, padding)
        return String(decrypt, Charset.forName("utf-8"))
    }

    /*
     * padding_type:
     *  RSA_PKCS1_PADDING = 1
     *  RSA_PKCS1_OAEP_PADDING = 4
     */
    private external fun nEncode(data: ByteArray, keyType: Int, padding: Int): ByteArray
    private external fun nDecode(data: ByteArray, keyType: Int, padding: Int): ByteArray

    companion object {
        /*
         * Encode & Decode:
         *  KEY_PUB = 0
         *  KEY_PRI = 1
         */
        const val KEY_PUB = 0
        const val KEY_PRI = 1

        /*
         * Padding Type:
         *  RSA_NO_PADDING = 3
         *  RSA_PKCS1_PADDING = 1
         *  RSA_PKCS1_OAEP_PADDING = 4
         */
        const val RSA_NO_PADDING = 3
        /**
         * These padding numbers are passed unchanged to the native code.
         */
        const val RSA_PKCS1_PADDING = 1
        const val RSA_PKCS1_OAEP_PADDING = 4
    }
}
