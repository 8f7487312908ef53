/*
 * Reacts to a GIF picked from the matching-emoji hint: empty or null content shows an empty-image
 * toast; otherwise the content goes to the listener's GIF callback and the edit view's text field
 * is cleared, even when no listener is set.
 */
package com.daltavia.ui.live.group.view

import android.text.TextUtils

import com.daltavia.core.uikit.emoji.view.UiKitEmojiView
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconEditText

import app.common2.ToastUtil

import me.daltavia.R

class EmojiGifSendHandler(
    private val listener: LiveGroupEditView.EditListener?,
    private val editView: LiveGroupEditView
) :
    UiKitEmojiView.EmojiGifListener {
    override fun clickEmojiGif(content: String?) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showResId(cn.iyidui.R.string.live_group_toast_send_empty_img)
        } else {
            listener?.onEmojiGifSent(content.toString())
            editView.view.findViewById<UiKitEmojiconEditText>(R.id.custom_emoji_text_view).text?.clear()
        }
    }
}
