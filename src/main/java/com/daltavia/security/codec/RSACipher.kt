/*
 * Keeps an integer modulus and exponent from construction and passes both, with the UTF-8 bytes of
 * the input, to a native encoder whose byte result is read back as UTF-8.
 */
package com.daltavia.security.codec

import java.nio.charset.Charset

class RSACipher(private val keyModulus: Int, private val keyExponent: Int) : AbstractCypher() {

    companion object {
        const val MODE_ENCRYPT = 0
        const val MODE_DECRYPT = 1
    }

    fun encrypt(input: String): String {
        return nEncode(input.toByteArray(charset("utf-8")), keyModulus, keyExponent).toString(Charset.forName("utf-8"))
    }

    private external fun nEncode(input: ByteArray, modules: Int, exp: Int): ByteArray
    private external fun nDecode(cipher: ByteArray, modules: Int, exp: Int): ByteArray
}
