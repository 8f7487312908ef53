package com.daltavia.common.utils

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 会员 id 加解密：AES/ECB/PKCS5Padding，密文为小写十六进制，同一明文总得到同一 id。
 */
object AesUtil {

    enum class AesKeys(val key: String) {
        MEMBER("dtv-member-id-16")
    }

    private const val TRANSFORMATION = "AES/ECB/PKCS5Padding"

    private fun cipher(mode: Int, key: AesKeys): Cipher =
        Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, SecretKeySpec(key.key.toByteArray(Charsets.UTF_8), "AES"))
        }

    @JvmStatic
    fun encrypt(content: String?, key: AesKeys): String? {
        if (content.isNullOrEmpty()) return null
        return try {
            cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it.toInt() and 0xff) }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Null when the text is empty, not hexadecimal, or was not encrypted with this key.
     */
    @JvmStatic
    fun decrypt(encrypted: String?, key: AesKeys): String? {
        if (encrypted.isNullOrEmpty() || encrypted.length % 32 != 0) return null
        return try {
            val bytes = ByteArray(encrypted.length / 2) {
                encrypted.substring(it * 2, it * 2 + 2).toInt(16).toByte()
            }
            String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * RTC uids are unsigned 32-bit values carried in an Int, so the id is made from the unsigned
     * value and decryptToInt gives the same Int back.
     */
    @JvmStatic
    fun encryptUnsignedInt(uid: Int, key: AesKeys): String? =
        encrypt((uid.toLong() and 0xffffffffL).toString(), key)

    /**
     * 0 when the id cannot be decrypted or is not a number.
     */
    @JvmStatic
    fun decryptToInt(encrypted: String?, key: AesKeys): Int =
        decrypt(encrypted, key)?.trim()?.toLongOrNull()?.toInt() ?: 0
}
