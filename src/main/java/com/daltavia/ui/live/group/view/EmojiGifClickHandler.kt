/*
 * Reacts to a GIF tap in the emoji panel: empty or null content shows an empty-image toast,
 * otherwise the content goes to the listener's GIF callback.
 */
package com.daltavia.ui.live.group.view

import android.text.TextUtils

import cn.iyidui.R

import com.daltavia.core.uikit.emoji.view.UiKitEmojiView

import app.common2.ToastUtil

// 点击gif后的处理
class EmojiGifClickHandler(private val listener: LiveGroupEditView.EditListener?) :
    UiKitEmojiView.EmojiGifListener {
    override fun clickEmojiGif(content: String?) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showResId(R.string.live_group_toast_send_empty_img)
        } else {
            listener?.onEmojiGifSent(content.toString())
        }
    }
}
