/*
 * Singleton that loads a native library when first used and encrypts strings with AES in CBC mode
 * through encryptAes.
 */
package app.crypto

import android.text.TextUtils
import com.daltavia.rs.codec.AESCipher
import com.daltavia.rs.codec.RSACipher

/**
 * object CipherHelper
 *
 * 加解密实现类
 */
object CipherHelper {

    val TAG: String = javaClass.simpleName

    private val cipher: AESCipher

    init {
        // The native library is loaded before either cipher object is constructed.
        System.loadLibrary("ncipher")

        RSACipher(RSACipher.KEY_PUB, RSACipher.RSA_PKCS1_PADDING)
        cipher = AESCipher()
    }

    /**
     * AES（CBC）加密，空串返回空串
     */
    @JvmStatic
    fun encryptAes(source: String?): String {
        // Null and empty input both return an empty string, so the !! below never receives null.
        return if (TextUtils.isEmpty(source)) {
            ""
        } else {
            cipher.fkEncode(source!!, AESCipher.MODE_CBC)
        }
    }
}
