/*
 * Encrypts and decrypts message text with AesUtil and the MEMBER key, marking stored ciphertext
 * with a trailing _agju. Decryption strips the marker and keeps the original text when AesUtil
 * returns null. The bean variants set encryption_type to UNKNOW after each successful decrypt.
 * encryptText and the bean encrypt functions skip text already ending in _agju, append the marker
 * to new ciphertext, and leave content unchanged when encryption yields null or empty.
 */
package task.scheduler

import com.daltavia.common.utils.AesUtil
import com.daltavia.common.utils.AesUtil.AesKeys
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean

/**
Description:消息加解密辅助类
 **/
object MessageCipherHelper {

    /**
     * These are the encryption_type values under which unmarked content is still decrypted in
     * decryptMessage.
     */
    private val encryptionTypes = setOf("SRD","AES") // 加密类型

    /**
     * @param content 加密消息
     * @return 解密消息
     **/
    fun decrypt(content: String): String {
        if (!content.endsWith("_agju")) return content
        val key = AesKeys.MEMBER
        // The cut is at the first _agju, so "abc_agju" yields "abc" as the ciphertext to decrypt.
        val encryptionText = content.substring(0, content.indexOf("_agju"))
        return AesUtil.decrypt(encryptionText, key) ?: content
    }

    /**
     * @param data 会话
     **/
    fun decryptConversation(data: V2ConversationBean) {
        // msg_preview and polymerize are decrypted independently; a failed decrypt leaves that
        // field and encryption_type unchanged.
        data.msg_preview?.let { content ->
            if (content.endsWith("_agju")) {
                val encryptionText = content.substring(0, content.indexOf("_agju"))
                AesUtil.decrypt(encryptionText, AesKeys.MEMBER)?.let {
                    data.msg_preview = it
                    data.encryption_type = "UNKNOW"
                }
            }
        }
        data.polymerize?.let { content ->
            if (content.endsWith("_agju")) {
                val encryptionText = content.substring(0, content.indexOf("_agju"))
                AesUtil.decrypt(encryptionText, AesKeys.MEMBER)?.let {
                    data.polymerize = it
                    data.encryption_type = "UNKNOW"
                }
            }
        }
    }

    /**
     * @param msgBean 消息体
     **/
    fun decryptMessage(msgBean: V2HttpMsgBean) {
        val content = msgBean.content ?: return
        if (content.endsWith("_agju")) {
            val encryptionText = content.substring(0, content.indexOf("_agju"))
            AesUtil.decrypt(encryptionText, AesKeys.MEMBER)?.let {
                msgBean.content = it
                msgBean.encryption_type = "UNKNOW"
            }
        }else{
            // Without the marker, content is decrypted whole only when encryption_type is SRD or
            // AES.
            if (msgBean.encryption_type in encryptionTypes) {
                AesUtil.decrypt(content, AesKeys.MEMBER)?.let {
                    msgBean.content = it
                    msgBean.encryption_type = "UNKNOW"
                }
            }
        }
    }

    /**
     * @param content 原消息
     * @return 加密消息
     **/
    fun encrypt(content: String): String {
        val key = AesKeys.MEMBER
        // Unlike encryptText, no _agju is added and existing markers are not checked.
        return AesUtil.encrypt(content, key).takeIf { !it.isNullOrEmpty() } ?: content
    }

    /**
     * @param msgBean 消息体
     **/
    fun encryptMessage(msgBean: V2HttpMsgBean) {
        // This is set before any check, so the bean is marked SRD even when content is null,
        // already marked, or encryption fails.
        msgBean.encryption_type = "SRD"

        val content = msgBean.content ?: return
        if (!content.endsWith("_agju")) {
            val encryptionText = AesUtil.encrypt(content, AesKeys.MEMBER)

            if (encryptionText.isNullOrEmpty()) return

            msgBean.content = encryptionText + "_agju"
        }
    }

    /**
     * @param content 原消息
     * @return 加密文本
     **/
    fun encryptText(content: String): String {
        // Already-marked text is returned as is, so repeated calls do not encrypt twice.
        if (content.endsWith("_agju")) return content
        val encryptionText = AesUtil.encrypt(content, AesKeys.MEMBER)
        if (encryptionText.isNullOrEmpty()) return content
        return encryptionText + "_agju"
    }

    /**
     * @param v2Conversation 原消息
     **/
    fun encryptConversation(v2Conversation: V2ConversationBean) {
        // This works like encryptMessage but for msg_preview only; polymerize is not encrypted
        // here.
        v2Conversation.encryption_type = "SRD"

        val content = v2Conversation.msg_preview ?: return  // 会话摘要统一做加密处理
        if (!content.endsWith("_agju")) {
            val encryptionText = AesUtil.encrypt(content, AesKeys.MEMBER)

            if (encryptionText.isNullOrEmpty()) return

            v2Conversation.msg_preview = encryptionText + "_agju"
        }
    }
}
