/*
 * Extends LiveMessageAdapter so that a message's avatar and nickname are read first from its
 * extras map and then from its sender. Both lookups return an empty string for a null message or
 * when neither source is present.
 */
package com.daltavia.ui.live.base.view.adapter

import android.content.Context
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import callback.ClickCallback

/**
 * context is asserted non-null before it reaches the base constructor, so a null context throws
 * here.
 */
internal class SevensLiveMessageAdapter(
    context: Context?,
    msgs: List<Any>,
    syriVel: Boolean,
    layoutType: Int,
    callback: ClickCallback<String>?
) : LiveMessageAdapter(context!!, msgs, syriVel, layoutType, callback) {

    override fun getAvatarFromExtras(message: MessageBean<CustomMsg>?): String? {
        if (message == null) return ""
        val imageUrl = when {
            // Once the avatar key is present, a value that is not a String yields null rather than
            // falling back to the sender.
            message.extras != null && message.extras!!.containsKey("avatar") -> {
                val value = message.extras!!["avatar"]
                if (value is String) {
                    value
                } else {
                    null
                }
            }
            message.sender != null -> {
                message.sender?.avatar
            }
            else -> {
                ""
            }
        }
        return imageUrl
    }

    override fun getNicknameFromExt(message: MessageBean<CustomMsg>?): String? {
        if (message == null) {
            return ""
        }
        val nickName = when {
            message.extras != null && message.extras!!.containsKey("nickname") -> {
                // Unlike the avatar lookup, a non-String nickname value makes this cast throw
                // ClassCastException, while a null value returns null.
                message.extras!!["nickname"] as String?
            }
            message.sender != null -> {
                message.sender?.nickname
            }
            else -> {
                ""
            }
        }
        return nickName
    }

}
