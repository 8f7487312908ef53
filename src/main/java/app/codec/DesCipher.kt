/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and turns the cipher bytes into Base64
 * text, and decrypt undoes both steps in reverse order. The key string gives both the key bytes
 * and the initialization vector, so text encrypted here decrypts only with the same key string.
 */
package app.codec

import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object DesCipher {
    @Throws(Exception::class)
    fun decrypt(decodeString: String, decodeKey: String): String {
        // A DES initialization vector must be exactly eight bytes, so a key string of any other
        // byte length makes cipher.init throw.
        val iv = IvParameterSpec(decodeKey.toByteArray())
        val skeySpec =
            SecretKeySpec(decodeKey.toByteArray(), "DES")
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")

        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
        val data = decodeString.toCharArray()
        val decode = Base64Codec.decode(data)
        return String(cipher.doFinal(decode))
    }

    @Throws(Exception::class)
    fun encrypt(encryptString: String, encryptKey: String): String {
        //create cipher
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        // create a secret key

        val dkSpec = DESKeySpec(encryptKey.toByteArray(Charset.forName("UTF-8")))
        // DESKeySpec reads the first eight bytes of the UTF-8 key and throws when there are fewer.
        val kf = SecretKeyFactory.getInstance("DES")
        val key = kf.generateSecret(dkSpec)
        // create an initialization vector spec from the key bytes
        val spec = IvParameterSpec(encryptKey.toByteArray())
        cipher.init(Cipher.ENCRYPT_MODE, key, spec)
        val dataBytes = encryptString.toByteArray(Charset.forName("UTF-8"))
        val data = cipher.doFinal(dataBytes)
        val encodedData = Base64Codec.encode(data)
        return String(encodedData)
    }
}
