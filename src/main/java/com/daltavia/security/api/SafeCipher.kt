/*
 * Static entry points for AES and RSA string encryption backed by the "ncipher" native library.
 * Null or empty input returns "" without reaching a cipher.
 */
package com.daltavia.security.api

import android.text.TextUtils
import com.daltavia.security.codec.AESCipher
import com.daltavia.security.codec.RSACipher

object SafeCipher {

    /**
     * The init block comes before the property initializers, so the library is loaded before
     * either cipher is constructed.
     */
    init {
        System.loadLibrary("ncipher")
    }

    private val rsaCipher: RSACipher = RSACipher(RSACipher.MODE_ENCRYPT, RSACipher.MODE_DECRYPT)
    private val aesCipher: AESCipher = AESCipher()




    @JvmStatic
    fun encryptAes(message: String?): String {
        // isEmpty also covers null, so message!! is only reached with a non-empty string.
        return if (TextUtils.isEmpty(message)) "" else aesCipher.encryptWithTrack(message!!,
            AESCipher.ENABLED)
    }

    @JvmStatic
    fun decryptAes(input: String?): String {
        // Delegates to aesCipher.encryptWithFk with ENABLED.
        return if (TextUtils.isEmpty(input)) "" else aesCipher.encryptWithFk(input!!,
            AESCipher.ENABLED)
    }

    @JvmStatic
    fun encryptRsa(message: String?): String {
        return if (TextUtils.isEmpty(message)) "" else rsaCipher.encrypt(message!!)
    }
}
