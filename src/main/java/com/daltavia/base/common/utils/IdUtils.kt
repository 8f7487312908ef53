/*
 * Wraps AesUtil so callers name an id type instead of a key. Each method passes its arguments
 * straight through with that type's key.
 */
package com.daltavia.base.common.utils

import com.daltavia.common.utils.AesUtil

/**
 * 各类 id 的加解密，按类型选用 AesUtil 的密钥。
 */
object IdUtils {

    /**
     * Each type carries its own key, so a new id kind needs a constant here.
     */
    enum class IdType(val key: AesUtil.AesKeys) {
        MEMBER(AesUtil.AesKeys.MEMBER)
    }

    @JvmStatic
    fun encrypt(plain: String?, type: IdType): String? = AesUtil.encrypt(plain, type.key)

    @JvmStatic
    fun decrypt(id: String?, type: IdType): String? = AesUtil.decrypt(id, type.key)

    @JvmStatic
    fun encryptUnsignedInt(uid: Int, type: IdType): String? = AesUtil.encryptUnsignedInt(uid, type.key)

    @JvmStatic
    fun toUid(id: String?, type: IdType): Int = AesUtil.decryptToInt(id, type.key)
}
